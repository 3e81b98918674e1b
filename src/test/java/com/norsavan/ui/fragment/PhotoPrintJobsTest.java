/*
 * Tests the photo-upload, damaged-bag and container-print screens, each opened as a menu tile. The
 * camera is simulated: a fake camera activity is registered with the package manager, the CAMERA
 * request is answered, and a result is fed back to the host. For the upload, the test first writes
 * a JPEG into the newest file of the app's pictures folder. Uploads are checked through the
 * screen's result text, or by querying BagPicturesNet directly. Printing is checked through
 * PrinterInstance's static PRINTED list after a printer address comes back from the picker.
 */
package com.norsavan.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.norsavan.bag.R;
import com.norsavan.net.BagPicturesNet;
import com.norsavan.net.bean.BagPictures;
import com.norsavan.net.callback.BagPicturesListCallback;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.testsupport.TestSession;
import com.norsavan.ui.NavActivity;
import com.norsavan.ui.NavToolBarActivity;
import com.printer.sdk.PrinterInstance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.norsavan.ui.fragment.OldArrivalSession.*;
import static com.norsavan.testsupport.TestSession.idle;
import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 图片上传 (camera through the app's FileProvider) and 容器打印2 from their menu tiles; 破损行李 with its camera photo, in the same host. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPrintJobsTest {

    /**
     * Logs in as admin against the test server before each test; the bags and flights below come
     * from its data.
     */
    @Rule
    public final LoggedInServer session = new LoggedInServer("admin", "Admin1234");

    @Test
    public void photoOfAScannedBagIsTakenAfterTheCameraGrantAndUploaded() throws Exception {
        // Opening the tile shows a feature chooser dialog straight away, so the latest dialog is
        // that chooser.
        NavActivity host = (NavActivity) tile(ImageUploadFragment.class, false);
        ImageUploadFragment upload = (ImageUploadFragment) shown(host);
        Dialog features = ShadowDialog.getLatestDialog();
        features.findViewById(R.id.tv_damage).performClick();          // 破损
        assertEquals("破损", text(upload, R.id.navigation_title));
        // The scan queries the bag, and its flight number appears once the reply arrives.
        host.returnScanCode("3781200002");
        waitUntil(() -> "MU5102".equals(text(upload, R.id.text_flight_no)));

        // a camera app is there; the CAMERA grant comes back to the screen that asked
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "CameraActivity";
        // Registering a resolver entry for ACTION_IMAGE_CAPTURE gives the screen a camera app to
        // start.
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(upload, R.id.camera_button);
        // The camera button first asks for CAMERA; its request code is read back so the grant
        // answers that same request.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is delivered to the host as the system would deliver it; the capture intent is
        // started after it.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent shoot = shadowOf(host).getNextStartedActivityForResult().intent;
        Uri target = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri uses the app's FileProvider authority, so the camera writes into a file
        // the app owns.
        assertEquals("com.norsavan.bag.fileprovider", target.getAuthority());

        // the camera writes its picture into the file behind that Uri
        File[] taken = host.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        // The last entry of the pictures folder is taken as the file behind that Uri.
        try (FileOutputStream out = new FileOutputStream(taken[taken.length - 1])) {
            // A 960x1200 bitmap compressed as JPEG at quality 90 gives the upload real image
            // bytes.
            Bitmap.createBitmap(960, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning RESULT_OK to the host completes the capture before OK sends the upload.
        shadowOf(host).receiveResult(shoot, Activity.RESULT_OK, new Intent());
        click(upload, R.id.ok_btn);
        // the scan's query result (查询成功) may still stand until the upload answers
        waitUntil(() -> upload.getString(R.string.upload_success).equals(text(upload, R.id.result_text)));
        assertEquals(upload.getString(R.string.upload_success), text(upload, R.id.result_text));

        // 重置, then the next bag: no photo of its own yet, so the last bag's is not sent for it
        // (here, not in a test of its own: FileProvider keeps the first test's picture folder for the process)
        click(upload, R.id.reset_btn);
        // After the reset, the next bag's query succeeds; OK must then be refused with a toast,
        // because this bag has no photo of its own.
        host.returnScanCode("3781200001");
        waitUntil(() -> "查询成功".equals(text(upload, R.id.result_text)));
        click(upload, R.id.ok_btn);
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());
        // idle runs pending tasks, so any late upload reply would have changed the result text
        // before the check.
        idle();
        assertEquals("查询成功", text(upload, R.id.result_text));
    }

    @Test
    public void aDamagedBagsPhotoIsNotSentWithTheNextBagScanned() throws Exception {
        NavActivity host = (NavActivity) tile(DamagedBagFragment.class, false);
        DamagedBagFragment damaged = (DamagedBagFragment) shown(host);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "CameraActivity";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // In this test the damaged-bag screen starts the capture with no permission round trip.
        click(damaged, R.id.camera_button);
        Intent shoot = shadowOf(host).getNextStartedActivityForResult().intent;
        // This camera result carries a small bitmap in the "data" extra instead of a file; the
        // screen uploads it and toasts success.
        shadowOf(host).receiveResult(shoot, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        waitUntil(() -> damaged.getString(R.string.upload_success).equals(ShadowToast.getTextOfLatestToast()));

        host.returnScanCode("3781100001");                              // the photo's bag
        waitUntil(() -> "MU5101".equals(text(damaged, R.id.text_flight_no)));
        host.returnScanCode("3781100002");                              // the next bag, without reset
        // awaitReplies lets any upload triggered by the second scan reach the server before the
        // pictures are read back.
        TestSession.awaitReplies();
        List<BagPictures> pictures = new ArrayList<>();
        boolean[] answered = new boolean[1];
        // Reads the server's pictures for the second bag; the flag records that the answer
        // arrived, since an empty list alone cannot show that.
        BagPicturesNet.queryByDate(null, "3781100002", new BagPicturesListCallback() {
            @Override
            public void onResponse(List<BagPictures> response, int id) {
                pictures.addAll(response);
                answered[0] = true;
            }
        });
        waitUntil(() -> answered[0]);
        // No picture may be stored under the second bag.
        assertTrue(pictures.isEmpty());
    }

    @Test
    public void containerLabelIsPrintedOnThePickedPrinter() throws Exception {
        FragmentActivity host = tile(ContainerPrintNewFragment.class, true);
        ContainerPrintNewFragment print = (ContainerPrintNewFragment) shown(host);
        ((NavToolBarActivity) host).returnScanCode("12345");
        assertEquals("12345", text(print, R.id.bag_container_edit));
        click(print, R.id.btn_print);                     // no printer yet: BtConfigActivity picks one
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("com.norsavan.ui.BtConfigActivity", pick.getComponent().getClassName());
        // The picker's result gives the printer's Bluetooth address under the extra key the screen
        // reads.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("Bluetooth Device Adrress", "00:11:22:33:44:55"));
        // PRINTED is static and kept across tests, so it is cleared just before the print under
        // test.
        PrinterInstance.PRINTED.clear();
        click(print, R.id.btn_print);
        // Exactly one print job must be recorded, and the preview image view must hold a drawable.
        assertEquals(1, PrinterInstance.PRINTED.size());
        assertTrue(((android.widget.ImageView) print.getView().findViewById(R.id.image)).getDrawable() != null);
    }
}
