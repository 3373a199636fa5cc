package almero.bigsun.dbj.com.childrenmusic.widgets;

import android.content.Context;
import android.widget.Toast;

public class AlertMessage {

    /**
     * Shows message as a short toast and returns it.
     */
    public static Toast show(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}
