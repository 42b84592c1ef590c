/*
 * On click, renders the receipt layout into a bitmap, writes it as a JPEG under external storage
 * and opens a share chooser for it, then finishes the enquiry screen. The new file is kept in the
 * enquiry's receiptFile field, which that activity shares. Without the storage permission the
 * click only asks for it, and the user must click again after granting it.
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

import com.rentetix.aeps.PaytmAEPS.BalaneEnquiry;
import com.rentetix.aeps.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * Button listener that saves the balance receipt as an image and shares it.
 */
public class ReceiptSaveClickListener implements View.OnClickListener {

    public final BalaneEnquiry enquiry;
    public final LinearLayout receiptLayout;

    public ReceiptSaveClickListener(BalaneEnquiry enquiry, LinearLayout receiptLayout) {
        this.enquiry = enquiry;
        this.receiptLayout = receiptLayout;
    }

    @Override
    public void onClick(View view) {
        // Only with the storage permission is the receipt rendered, written and shared.
        if (ContextCompat.checkSelfPermission(enquiry.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Bitmap bitmap = BalaneEnquiry.getBitmapFromView(receiptLayout);
            String path = Environment.getExternalStorageDirectory().toString();
            String appName = enquiry.getResources().getString(R.string.app_name);
            // The folder is named from the app_name string, as in <external
            // storage>/<app_name>_receipt. mkdirs does nothing if the folder already exists.
            File folder = new File(path + "/" + appName + "_receipt");
            folder.mkdirs();
            // nextInt(10000) gives 0 to 9999, so a name like Image-4821.jpg can repeat. The delete
            // below then replaces the older receipt that has the same name.
            enquiry.receiptFile = new File(folder, "Image-" + new Random().nextInt(10000) + ".jpg");
            Log.i("Freelinfing", "" + enquiry.receiptFile);
            // The toast appears before the write; a failed write follows it with its own toast.
            Toast.makeText(enquiry, "Receipt Downloaded " + enquiry.receiptFile, Toast.LENGTH_SHORT).show();
            if (enquiry.receiptFile.exists()) {
                enquiry.receiptFile.delete();
            }
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(enquiry.receiptFile);
                // Writes the JPEG at quality 90 of 100. Flush and close happen before the share
                // intent, so the file is complete when another app reads it.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(enquiry, "Receipt could not be saved", Toast.LENGTH_SHORT).show();
                // Returning here skips sharing and finishing, so the screen stays open after a
                // failed write.
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(enquiry.receiptFile));
            enquiry.startActivity(Intent.createChooser(intent, "Share Receipt"));
            // Finishes the enquiry activity right after starting the chooser, so the user does not
            // return to it.
            enquiry.finish();
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(enquiry, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The permission is requested only when no rationale is due; when the system says a
            // rationale should be shown, the click does nothing. Request code 1 identifies this
            // request in the permission result.
            ActivityCompat.requestPermissions(enquiry, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }
}
