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
        // 0 is PERMISSION_GRANTED. Only then is the receipt rendered, written and shared.
        if (ContextCompat.checkSelfPermission(withdrawal.getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            // This local shadows the field. Both refer to the same Withdrawal activity.
            Withdrawal withdrawal = this.withdrawal;
            Bitmap bitmap = Withdrawal.getBitmapFromView(receiptLayout);
            String path = Environment.getExternalStorageDirectory().toString();
            String appName = withdrawal.getResources().getString(R.string.app_name);
            // The folder is "<external storage>/<app name>_receipt". The mkdirs result is ignored,
            // so a failure first shows when the stream opens.
            File file = new File(path + "/" + appName + "_receipt");
            file.mkdirs();
            // The name runs from Image-0.jpg to Image-9999.jpg. A repeated number replaces the
            // older receipt, because an existing file is deleted first.
            int nextInt = new Random().nextInt(10000);
            withdrawal.receiptFile = new File(file, "Image-" + nextInt + ".jpg");
            Log.i("Freelinfing", "" + withdrawal.receiptFile);
            // The toast appears before the write; a failed write follows it with its own toast.
            Toast.makeText(withdrawal, "Receipt Downloaded " + withdrawal.receiptFile, 0).show();
            if (withdrawal.receiptFile.exists()) {
                withdrawal.receiptFile.delete();
            }
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(withdrawal.receiptFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e2) {
                e2.printStackTrace();
                Toast.makeText(withdrawal, "Receipt could not be saved", 0).show();
                return;
            }
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            // Sharing uses a file URI built from receiptFile. The activity finishes right after
            // the chooser starts.
            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(this.withdrawal.receiptFile));
            this.withdrawal.startActivity(Intent.createChooser(intent, "Share Receipt"));
            this.withdrawal.finish();
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(withdrawal, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(withdrawal, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        }
    }
}
