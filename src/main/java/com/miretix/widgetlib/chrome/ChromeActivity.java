/*
 * Hosts a ChromeWebView in an activity and lets web pages pick a gallery image or take a new
 * photo. onCreate inflates the subclass's layout, gets the web view from createWebView, attaches a
 * chrome client that forwards progress and file-chooser requests, and registers a result launcher.
 * When a page asks for a file and isFileChooserEnabled returns true, the page's callback is stored
 * and startImageChooser inserts a placeholder MediaStore row and launches a chooser.
 * ResultCallback then answers the stored callback and deletes the placeholder if it went unused.
 */
package com.miretix.widgetlib.chrome;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

abstract public class ChromeActivity extends AppCompatActivity {
    public ChromeWebView webView;
    public Activity activity;
    public ActivityResultLauncher<Intent> launcher;
    public ValueCallback<Uri> filePathCallback;
    public ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Placeholder image row created before each chooser launch. The camera writes into it, and
     * ResultCallback deletes it unless it becomes the result.
     */
    public Uri cameraImageUri;
    public String chooserTitle = "Image Chooser";

    public abstract int getLayoutResId();

    public abstract ChromeWebView createWebView();

    public abstract void onProgress(int progress);

    public abstract boolean onSslError(WebView webView, SslErrorHandler errorHandler, SslError error);

    public abstract void onReceivedError(WebView webView, int errorCode, CharSequence description);

    public abstract void onLoad();

    /**
     * Off by default, so onShowFileChooser declines file requests until a subclass returns true.
     */
    public boolean isFileChooserEnabled() {
        return false;
    }

    public void setChooserTitle(String chooserTitle) {
        this.chooserTitle = chooserTitle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before createWebView runs so the subclass can look up the web view
        // inside it.
        setContentView(getLayoutResId());

        activity = this;

        webView = createWebView();

        // With no web view, the activity gets no chrome client, no onLoad call and no registered
        // launcher.
        if (null == webView) return;

        webView.setWebChromeClient(createChromeClient());

        // Posting defers onLoad until after onCreate returns and the view's message queue runs,
        // instead of calling it during setup.
        webView.post(this::onLoad);

        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback());
    }

    @Override
    public void onDestroy() {
        if (null != webView) webView.destroy();
        super.onDestroy();
    }

    public final WebChromeClient createChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                onProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning false leaves the request to WebView's default handling and keeps no
                // callback.
                if (!isFileChooserEnabled()) return false;
                ChromeActivity.this.filePathCallbacks = filePathCallback;
                ChromeActivity.this.startImageChooser();
                return true;
            }
        };
    }

    public final void startImageChooser() {
        // Determine Uri of camera image to save.
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From Camera");
        // The row is inserted first so the camera intent has a content Uri to write the photo
        // into.
        cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // Create the camera action
        final Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

        // The chooser offers gallery apps for ACTION_PICK, with the camera intent added as an
        // extra initial entry.
        final Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), chooserTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{camera});
        launcher.launch(chooser);
    }

    public class ResultCallback implements ActivityResultCallback<ActivityResult> {

        @Override
        public void onActivityResult(ActivityResult result) {
            Uri uri = null;
            // Any result other than RESULT_OK, such as a cancel, leaves uri null.
            if (null != result && result.getResultCode() == Activity.RESULT_OK) {
                final Intent intent = result.getData();
                // retrieve from the private variable if the intent is null
                uri = (null != intent && null != intent.getData()) ? intent.getData() : cameraImageUri;
            }

            // A gallery pick or a cancel leaves the placeholder unused, so its row is removed. For
            // example, picking an existing image gives a uri unequal to cameraImageUri and the row
            // is deleted. A camera shot that returns no data gives a uri equal to it, and the row
            // is kept.
            if (null != cameraImageUri && !cameraImageUri.equals(uri)) {
                getContentResolver().delete(cameraImageUri, null, null);
                cameraImageUri = null;
            }

            if (null != filePathCallback) {
                filePathCallback.onReceiveValue(uri);
                filePathCallback = null;
            }

            // Each stored callback is answered once and then cleared. Null tells WebView the
            // request was cancelled; otherwise a one-element array carries the image.
            if (null != filePathCallbacks) {
                if (null != uri) {
                    filePathCallbacks.onReceiveValue(new Uri[]{uri});
                } else {
                    filePathCallbacks.onReceiveValue(null);
                }
                filePathCallbacks = null;
            }
        }
    }

}
