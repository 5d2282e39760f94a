/*
 * Preference screen built from the settings XML, with an inflated header and one custom entry,
 * camera_id. Clicking that entry opens a dialog listing every device camera as front or back. The
 * chosen index is stored as an int under "camera_id" in default shared preferences, and
 * updateCameraName mirrors it into the entry's summary. On destroy the screen broadcasts
 * "BROADCAST_SETTINGS_CHANGED".
 */
package org.renralor.android.gostore.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import org.renralor.android.gostore.R;
import org.renralor.android.gostore.tools.Activities;

public class SettingsActivity extends PreferenceActivity {
  private SharedPreferences preferences;
  private Preference cameraPreference;

  private Preference.OnPreferenceClickListener onCameraClick = new Preference.OnPreferenceClickListener() {
    public boolean onPreferenceClick(Preference preference) {
      // With zero cameras only a popup is shown and no dialog opens.
      int cameraCount = Camera.getNumberOfCameras();

      if (cameraCount == 0) {
        Activities.showPopUp(null, getString(R.string.pop_msg_nincs_kamera), SettingsActivity.this);
      } else {
        // The value -1 means no camera has been chosen yet, and passing it to setSingleChoiceItems
        // leaves no row checked.
        int camera_id = preferences.getInt("camera_id", -1);
        String[] items = new String[cameraCount];

        // Items are filled in id order from 0 to count-1, so a row index equals its camera id.
        for (int camId = 0; camId < cameraCount; camId++) {
          items[camId] = getCameraName(camId);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);

        builder.setTitle(R.string.pop_tit_kamera_kivalasztasa);
        builder.setSingleChoiceItems(items, camera_id, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            // which is both the row index and the camera id. For example, picking the second row
            // stores 1.
            preferences.edit().putInt("camera_id", which).commit();
            updateCameraName();
            dialog.dismiss();
          }
        });
        builder.show();
      }
      // Returning true marks the click as handled, so the default preference click handling is
      // skipped.
      return true;
    }
  };

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back simply finishes, which still leads to onDestroy and its broadcast.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      this.finish();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.settings);

    getListView().addHeaderView(getLayoutInflater().inflate(R.layout.header, null));
    // Removes the list padding so the header spans the full width.
    getListView().setPadding(0, 0, 0, 0);

    preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

    cameraPreference = findPreference("camera_id");
    cameraPreference.setOnPreferenceClickListener(onCameraClick);

    updateCameraName();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Sent on every close, whether or not a setting changed.
    sendBroadcast(new Intent("BROADCAST_SETTINGS_CHANGED"));
  }

  private String getCameraName(int cameraId) {
    Camera.CameraInfo camInfo = new Camera.CameraInfo();
    Camera.getCameraInfo(cameraId, camInfo);
    // Any camera not facing back is labelled front-facing, so two back cameras get the same label.
    return getString(camInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK ? R.string.tv_hatso_kamera
        : R.string.tv_elolapi_kamera);
  }

  private void updateCameraName() {
    int cameraId = preferences.getInt("camera_id", -1);
    // A negative stored id shows the default-camera summary, and getCameraName is called only for
    // an id of 0 or more.
    if (cameraId < 0) {
      cameraPreference.setSummary(R.string.tv_default_camera);
    } else {
      cameraPreference.setSummary(getCameraName(cameraId));
    }
  }

  public void onCloseClick(View v) {
    finish();
  }
}
