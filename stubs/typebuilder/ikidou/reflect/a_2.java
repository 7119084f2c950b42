// Stand-in for the ikidou TypeBuilder (not served by Maven Central), under the shortened name the code
// uses: builds parameterized java.lang.reflect.Type values for Gson.
package ikidou.reflect;

public class a_2 {
}
