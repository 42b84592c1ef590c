/*
 * On click, turns the withdrawal receipt layout into a bitmap and saves it as a JPEG in an
 * app-named folder on external storage. It records the file in the withdrawal's receiptFile field,
 * then opens a share chooser and finishes the withdrawal screen. Without the storage permission
 * the click only asks for it, so a second click is needed once it is granted.
 */
package app.aeps.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rentetix.aeps.PaytmAEPS.Withdrawal;
import com.rentetix.aeps.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * Button listener that saves the withdrawal receipt as an image and shares it.
 */
public class WithdrawalReceiptClickListener implements View.OnClickListener {

    public final Withdrawal withdrawal;
    public final LinearLayout receiptLayout;

    public WithdrawalReceiptClickListener(Withdrawal withdrawal, LinearLayout receiptLayout) {
        this.withdrawal = withdrawal;
        this.receiptLayout = receiptLayout;
    }

    @Override
    public void onClick(View view) {
        // Only with the storage permission is the receipt rendered, written and shared.
        if (ContextCompat.checkSelfPermission(withdrawal.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Bitmap bitmap = Withdrawal.getBitmapFromView(receiptLayout);
            String path = Environment.getExternalStorageDirectory().toString();
            String appName = withdrawal.getResources().getString(R.string.app_name);
            // For example, an app_name of X gives the folder X_receipt at the storage root. mkdirs
            // leaves an existing folder alone.
            File folder = new File(path + "/" + appName + "_receipt");
            folder.mkdirs();
            // Names run from Image-0.jpg to Image-9999.jpg at random, so a clash is possible. The
            // existing file is then deleted and overwritten.
            withdrawal.receiptFile = new File(folder, "Image-" + new Random().nextInt(10000) + ".jpg");
            Log.i("Freelinfing", "" + withdrawal.receiptFile);
            // The toast appears before the write; a failed write follows it with its own toast.
            Toast.makeText(withdrawal, "Receipt Downloaded " + withdrawal.receiptFile, Toast.LENGTH_SHORT).show();
            if (withdrawal.receiptFile.exists()) {
                withdrawal.receiptFile.delete();
            }
            try {
                // Any failure here, including opening the stream, lands in the catch below.
                FileOutputStream fileOutputStream = new FileOutputStream(withdrawal.receiptFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(withdrawal, "Receipt could not be saved", Toast.LENGTH_SHORT).show();
                // After a failed write nothing is shared and the screen stays open.
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(withdrawal.receiptFile));
            withdrawal.startActivity(Intent.createChooser(intent, "Share Receipt"));
            // The withdrawal activity closes right after the chooser starts.
            withdrawal.finish();
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(withdrawal, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The permission is requested only when no rationale is due; otherwise the click has
            // no effect. Request code 1 marks this request in the result callback.
            ActivityCompat.requestPermissions(withdrawal, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }
}
