package app.aeps.ui;

import android.content.Intent;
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
        // 0 is PERMISSION_GRANTED. Only then is the receipt rendered, written and shared.
        if (ContextCompat.checkSelfPermission(enquiry.getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            BalaneEnquiry balaneEnquiry = enquiry;
            Bitmap bitmap = BalaneEnquiry.getBitmapFromView(receiptLayout);
            String path = Environment.getExternalStorageDirectory().toString();
            String appName = balaneEnquiry.getResources().getString(R.string.app_name);
            // The folder is "<external storage>/<app name>_receipt". The mkdirs result is ignored,
            // so a failure first shows when the stream opens.
            File file = new File(path + "/" + appName + "_receipt");
            file.mkdirs();
            // The name runs from Image-0.jpg to Image-9999.jpg. A repeated number replaces the
            // older receipt, because an existing file is deleted first.
            int nextInt = new Random().nextInt(10000);
            balaneEnquiry.receiptFile = new File(file, "Image-" + nextInt + ".jpg");
            Log.i("Freelinfing", "" + balaneEnquiry.receiptFile);
            // The toast appears before the write; a failed write follows it with its own toast.
            Toast.makeText(balaneEnquiry, "Receipt Downloaded " + balaneEnquiry.receiptFile, 0).show();
            if (balaneEnquiry.receiptFile.exists()) {
                balaneEnquiry.receiptFile.delete();
            }
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(balaneEnquiry.receiptFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e2) {
                e2.printStackTrace();
                Toast.makeText(balaneEnquiry, "Receipt could not be saved", 0).show();
                return;
            }
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            // Sharing uses a file URI built from receiptFile. The activity finishes right after
            // the chooser starts.
            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(enquiry.receiptFile));
            enquiry.startActivity(Intent.createChooser(intent, "Share Receipt"));
            enquiry.finish();
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(enquiry, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(enquiry, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        }
    }
}
