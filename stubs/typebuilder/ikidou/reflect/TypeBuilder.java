// Stand-in for the ikidou TypeBuilder (not served by Maven Central): builds a parameterized
// java.lang.reflect.Type, e.g. Foo<Bar>, for Gson.
package ikidou.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TypeBuilder {

    private final Class<?> raw;
    private final List<Type> args = new ArrayList<Type>();

    private TypeBuilder(Class<?> raw) {
        this.raw = raw;
    }

    /** Starts a type with raw class raw. */
    public static TypeBuilder newInstance(Class<?> raw) {
        return new TypeBuilder(raw);
    }

    /** Adds a type argument. */
    public TypeBuilder addTypeParam(Type arg) {
        args.add(arg);
        return this;
    }

    /** The finished type. */
    public Type build() {
        if (args.isEmpty()) {
            return raw;
        }
        final Type[] actual = args.toArray(new Type[0]);
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return actual.clone();
            }

            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type getOwnerType() {
                return raw.getEnclosingClass();
            }

            @Override
            public String toString() {
                return raw.getName() + Arrays.toString(actual).replace('[', '<').replace(']', '>');
            }
        };
    }
}
