/*
 * An activity that exists only to show an alert with the update-prepared message; it finishes when
 * the alert's OK button is pressed.
 */
package jp.co.velralio.advop.systemlegacy.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import jp.co.velralio.advop.systemlegacy.R;

/**
 * Tells that the font update is prepared. Its one button closes it.
 */
public class UpdatePreparedDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The alert is not cancelable, so Back or a touch outside cannot dismiss it without
        // finish() being called; OK is the only way to end the activity.
        new AlertDialog.Builder(this)
                .setMessage(R.string.update_prepared)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
}
