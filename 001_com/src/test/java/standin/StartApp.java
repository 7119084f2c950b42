package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;


import standin.backend.BackendServer;

/**
 * The start command (see the README): starts the stand-in backend, then the program under Robolectric the way
 * Android starts it, from the manifest's launcher, and follows the activities that it starts. After each step it
 * prints the activity on screen with its visible texts (and any toast or dialog), and saves a PNG screenshot in
 * target/screens/. Steps come from -Dapp.steps, separated by ';':
 * wait:MS (let MS milliseconds pass), type:ID=TEXT (type into the view with that id name), tap:ID (click it; a name
 * that is no id clicks the view showing that text, e.g. a bottom tab's title),
 * back (press back), dialog:N (click button N of the dialog on top: -1 positive, -2 negative).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp extends StartSteps {

    private int shot;

    @Test
    public void start() throws Exception {
        BackendServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        // Installed as with "adb install -g": the permissions that the manifest asks for are granted.
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (permissions != null) {
            shadowOf(app).grantPermissions(permissions);
            System.out.println("[start] installed with its permissions granted: " + java.util.Arrays.toString(permissions));
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        String steps = System.getProperty("app.steps", "wait:3000");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            run(step);
            show(step);
        }
    }

    private void run(String step) throws Exception {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        switch (verb) {
            case "wait":
                pass(Long.parseLong(arg));
                break;
            case "type": {
                String id = arg.substring(0, arg.indexOf('='));
                ((TextView) view(id)).setText(arg.substring(arg.indexOf('=') + 1));
                pass(300);
                break;
            }
            case "tap":
                view(arg).performClick();
                pass(1000);
                break;
            case "back":
                top().onBackPressed();
                pass(1000);
                break;
            case "dialog":
                ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Integer.parseInt(arg)).performClick();
                pass(1000);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    private View view(String idName) {
        Activity activity = top();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = dialog() != null ? dialog().findViewById(id) : null;
        if (view == null) {
            view = activity.findViewById(id);
        }
        if (view == null && id == 0) { // no such id: the clickable view that shows this text (e.g. a bottom tab's title)
            view = withText(activity.getWindow().getDecorView(), idName);
            while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
        }
        if (view == null) {
            throw new IllegalArgumentException("no view with id or text " + idName + " on " + activity.getClass().getName());
        }
        return view;
    }

    private void show(String step) throws Exception {
        Activity activity = top();
        System.out.println("[start] after '" + step + "': on screen " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        report(root);
        Dialog dialog = dialog();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) { // the dialog's window over the screen, dimmed
            View window = dialog.getWindow().getDecorView();
            if (window.getWidth() == 0) {
                window.measure(View.MeasureSpec.makeMeasureSpec(bitmap.getWidth() * 9 / 10, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(bitmap.getHeight(), View.MeasureSpec.AT_MOST));
                window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            }
            canvas.drawColor(0x80000000);
            canvas.save();
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        save(bitmap, String.format("step-%02d.png", ++shot));
    }
}
