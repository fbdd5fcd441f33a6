package com.solreno.idauthme.view.biometry;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.github.faucamp.simplertmp.RtmpHandler;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.shashank.sony.fancytoastlib.FancyToast;
import com.solreno.idauthme.R;
import com.solreno.idauthme.data.models.DocumentsNumber;
import com.solreno.idauthme.data.models.S3;
import com.solreno.idauthme.data.models.requests.DialogStateRequest;
import com.solreno.idauthme.data.models.responses.DialogStateResponse;
import com.solreno.idauthme.data.models.responses.ErrorResponseBody;
import com.solreno.idauthme.networking.IdAuthMeAPI;
import com.solreno.idauthme.networking.RetrofitClient;
import com.solreno.idauthme.singleton.UserSession;
import com.solreno.idauthme.utils.ActivityNavigator;
import com.solreno.idauthme.utils.BitmapUtils;
import com.solreno.idauthme.utils.ExtraImage;
import com.solreno.idauthme.utils.OpenCvLoader;
import com.solreno.idauthme.utils.OrientationUtils;
import com.solreno.idauthme.view.welcome.WelcomeActivity;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.ybq.android.spinkit.SpinKitView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

import net.ossrs.yasea.SrsCameraView;
import net.ossrs.yasea.SrsEncodeHandler;
import net.ossrs.yasea.SrsPublisher;
import net.ossrs.yasea.SrsRecordHandler;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Runs the live capture: it streams the camera over RTMP, waits for a steady face inside the oval,
 * uploads it, then captures document frames and extra images for upload.
 */
public class BiometryActivity extends Activity
        implements RtmpHandler.RtmpListener,
        SrsRecordHandler.SrsRecordListener,
        SrsEncodeHandler.SrsEncodeListener,
        View.OnClickListener {

    static final String TAG = "BiometryActivity";
    OvalView overlayView;
    RelativeLayout rootLayout;
    SpinKitView spin_kit;
    RectangleView rectangleView;
    SrsPublisher publisher;
    Button btnPublish;
    Bitmap capturedBitmap;
    byte[] capturedBytes;
    private CountDownTimer recordingTimer;
    CountDownTimer uploadTimer;
    List<DocumentsNumber> documentsToBeScanned;
    DocumentsNumber currentDocument;
    /**
     * Count of qualifying face frames in a row. Any rejected frame resets it to zero.
     */
    private int consecutiveFaceHits;
    private CascadeClassifier faceCascade;
    String sessionUuid;
    private Handler backgroundHandler;
    Toast toast;
    private AlertDialog retryDialog;
    private AlertDialog errorRetryDialog;
    private AlertDialog unknownErrorDialog;
    Camera camera;
    private Camera.Parameters cameraParameters;
    private SharedPreferences prefs;
    private String rtmpUrl;
    int pollCount = 0;
    /*opencv api*/
    private final OpenCvLoader opencvLoader = new OpenCvLoader();
    private BaseLoaderCallback openCvCallback;
    boolean faceMatched = false;
    /**
     * Count of rejected face frames. It drives the periodic hint and resets only on a match.
     */
    int failedFaceAttempts = 0;
    private boolean capturing = false;
    boolean stopped = false;
    /**
     * Always set to null after cancel, because a cancelled Timer cannot be reused by
     * startFaceTimer.
     */
    private Timer faceTimer = new Timer();
    Timer captureTimer = new Timer();
    private int rotation = 0;
    int documentsCaptured = 0;
    boolean finishing = false;
    boolean processingDocument = false;

    private ArrayList<ExtraImage> extraImages = new ArrayList<>();
    private ProgressDialog progressDialog;
    private boolean inBackground = false;
    /**
     * True only when the sensor orientation is not 0. captureBitmap then rotates frames by that
     * amount.
     */
    private boolean rotated = false;
    private Integer sensorOrientation = 0;
    Boolean busy = null;
    private ReentrantLock processLock = new ReentrantLock();


    /* Stopping all captures and showing an error dialog when an unknown error code occurs */
    private void showUnknownError() {
        // Same ordering as the retry path, so the disconnect callback stays quiet while this
        // dialog is up.
        finishing = true;
        stopAllCaptures();
        if (unknownErrorDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(R.string.unknown_error)
                    .setPositiveButton(R.string.ok, new ExitClickListener(this));
            unknownErrorDialog = builder.show();
        } else if (!unknownErrorDialog.isShowing()) {
            unknownErrorDialog.show();
        }
    }

    /* Start Recording countdown timer for maxRecording duration and setting capturing to true */
    final void startRecordingCountdown() {
        // The session stores seconds as text. For example, "30" gives a 30000 ms countdown ticking
        // every 1000 ms.
        Integer durationInSec = Integer.valueOf(UserSession.getInstance().getMaxRecordingDuration());
        Integer durationInMsec = durationInSec * 1000;
        Integer delta = 1000;
        /* Start the countdown */
        recordingTimer = new RetryCountDownTimer(this, durationInMsec, delta);
        // Set before the countdown starts, so face frames are no longer dropped by
        // FaceDetectionTask.
        capturing = true;
        recordingTimer.start();
    }


    /* Schedule a new timer to run once per second */
    final void startTicker() {
        // The ticker is not stored, so stopAllCaptures and resetCapture do not cancel it.
        Timer ticker = new Timer();
        /* Schedule a TimerTask to start immediately and run once per second */
        ticker.scheduleAtFixedRate(new CounterTimerTask(this), 0, 1000);
    }

    private void startPublishing() {
        /* Store the rtmp url in shared preferences */
        SharedPreferences.Editor editor = prefs.edit();
        // The url is stored before publishing starts.
        editor.putString("rtmpUrl", rtmpUrl);
        editor.apply();
        publisher.startPublish(rtmpUrl);
        publisher.startCamera();
    }


    private void stopPublishing() {
        // Without network at the first resume the publisher is never built.
        if (publisher == null) return;
        publisher.stopPublish();
        publisher.stopRecord();
    }


    private void stopAllCaptures() {
        if (recordingTimer != null) {
            recordingTimer.cancel();
            recordingTimer = null;
        }

        if (uploadTimer != null) {
            uploadTimer.cancel();
            uploadTimer = null;
        }

        if (faceTimer != null) {
            faceTimer.cancel();
            faceTimer = null;
        }
        publisher.stopPublish();
        publisher.stopRecord();
    }

    /**
     * Returns null when called with no frame. BitmapFactory cannot decode raw YUV, so the frame
     * goes through a quality-100 JPEG first.
     */
    private Bitmap captureBitmap(byte[]... data) {
        if (data.length < 1) {
            return null;
        }

        int width = cameraParameters.getPreviewSize().width;
        int height = cameraParameters.getPreviewSize().height;
        YuvImage yuvImage = new YuvImage(data[0], cameraParameters.getPreviewFormat(), width, height, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, baos);
        byte[] rawImage = baos.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
        Matrix matrix = new Matrix();
        // The frame is rotated only when the camera sensor orientation is not 0. A 1280x720 frame
        // rotated by 90 becomes 720x1280.
        if (rotated) {
            matrix.postRotate(sensorOrientation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        }
        return bitmap;
    }

    /* Lazily creating the opencv loader callback */
    private BaseLoaderCallback getOpenCvCallback(Context context) {
        if (openCvCallback == null) {
            openCvCallback = new OpenCvLoaderCallback(this, this);
        }
        return openCvCallback;
    }


    /* Setting Overlay Color  to the required value */
    void setOverlayColor(final int color) {
        // Views may only be changed on the UI thread, and this is called from background frame
        // tasks.
        runOnUiThread(new OverlayColorRunnable(this, color));
    }


    void handleErrorResponse(ResponseBody errorResponse) {
        if (errorResponse != null) {
            try {
                String errorResponseString = errorResponse.string();
                ObjectMapper mapper = new ObjectMapper();
                // Extra server fields are ignored instead of failing the parse.
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                ErrorResponseBody errorResponseBody = mapper.readValue(errorResponseString, ErrorResponseBody.class);
                int errorCode = errorResponseBody.getError().getCode();
                String errorMessage = errorResponseBody.getError().getMessage();

                // 20124 and 20125 stop all captures and offer a retry. 20146 only shows a toast
                // and capture goes on. Every other code stops captures and shows the unknown-error
                // dialog.
                switch (errorCode) {
                    case 20124:
                    case 20125:
                        Log.e(TAG, "errorCode: " + errorCode + " - Retry");
                        Log.e(TAG, "errorMessage: " + errorMessage + " - Retry");
                        showErrorRetryDialog(errorResponseBody.getError().getMessage());
                        break;

                    case 20146: {
                        Log.e(TAG, "errorCode: " + errorCode + " - Trying to focus");
                        Log.e(TAG, "errorMessage: " + errorMessage + " - Trying to focus");
                        showMessage(getString(R.string.focus_document), FancyToast.WARNING);
                        break;
                    }
                    default:
                        Log.e(TAG, "errorCode: " + errorCode + " - Redirect to login");
                        Log.e(TAG, "errorMessage: " + errorMessage + " - Redirect to login");
                        showUnknownError();
                        break;
                }

            } catch (Exception e) {
                Log.e(TAG, "exception: " + e.getMessage());
                e.printStackTrace();
                showMessage(e.getMessage(), FancyToast.ERROR);
            }
        }
    }


    void onDialogStateReady(final DialogStateResponse dialogStateResponse) {
        processingDocument = true;
        String processingText = getString(R.string.processing);
        showProcessing(processingText);
        String message = getString(R.string.keep_document_still);
        showMessage(message, FancyToast.WARNING);
        setOverlayVisible(true);
        startExtraImageCapture(dialogStateResponse);
    }


    /* Handle Exception Caught during capturing images */
    private void showCaptureError(Exception ex) {
        try {
            // After any stream error, publishing stops and the label returns to "publish", so the
            // next click starts again.
            Toast toast = FancyToast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT, FancyToast.WARNING, false);
            toast.show();
            stopPublishing();
            btnPublish.setText("publish");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is shown while in the background. The first toast is created on the UI thread and
     * later ones are replaced through the background handler.
     */
    void showMessage(String message, int style) {
        if (!inBackground) {
            if (toast == null) {
                runOnUiThread(new ShowToastRunnable(this, message, style));
            } else {
                getBackgroundHandler().post(new ReplaceToastRunnable(this, message, style));
            }
        }
    }

    /* Start Upload countdown timer for the captured face and LiveVideoUrl */
    void startUploadCountdown(final String liveVideoUrl, final byte[] capturedFace) {
        /*Duration between successive callbacks  1000 = onTick will be called after every second*/
        uploadTimer = new FaceSuccessTimer(this, 0l, 1000, liveVideoUrl, capturedFace);
        // With a zero duration, CountDownTimer skips the ticks and goes straight to onFinish.
        uploadTimer.start();
    }

    /* Setting the visibility state on the UI thread */
    void setOverlayVisible(final boolean visible) {
        runOnUiThread(new SpinnerVisibilityRunnable(this, visible));
    }


    /* Posting Document Image to the server and handling success/failure responses returned */
    void uploadDocument(byte[] capturedImage) {
        /* Build the request body with the media type "application/octet-stream"*/
        final String dialogId = UserSession.getInstance().getDialogId();
        String documentLevel = currentDocument.getLevel();
        // The image is sent as raw octet-stream bytes.
        MediaType mediaType = MediaType.parse("application/octet-stream");
        RequestBody requestFile = RequestBody.create(mediaType, capturedImage);
        RetrofitClient.getClient().postDocument(dialogId, documentLevel, requestFile).enqueue(new RecordingStepCallback(this));
    }


    /* Handle the dialog state returned from the server. This Method saves the dialogId, nextStep,
     * maxRecordingDuration and the list of documentsToBeScanned, then restarts the activity */
    void handleDialogState(DialogStateResponse dialogStateResponse) {
        try {

            // An error in the state only shows a message. The session is left unchanged and the
            // activity is not restarted.
            if (dialogStateResponse.getError() != null) {
                /*Show error message*/
                String documentNotRecognized = getString(R.string.error_occurred);
                showMessage(documentNotRecognized, FancyToast.ERROR);

            } else {

                String nextStep = dialogStateResponse.getNextStep();
                final String liveVideoId = dialogStateResponse.getId();
                String maxRecordingDuration = dialogStateResponse.getMaxRecordingDuration();
                ObjectMapper mapper = new ObjectMapper();
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

                // documentsNumbers arrives as a JSON string and is parsed into a list. The session
                // is updated before finishAndRestart, so the new instance reads the new documents
                // in onCreate.
                List<DocumentsNumber> documentsNumberList = mapper.readValue(dialogStateResponse.getDocumentsNumbers(),
                        new DocumentsNumberTypeReference());
                /*Setting dialogId(liveVideoId) to the value returned from the server*/
                UserSession.getInstance().setDialogId(liveVideoId);
                /*Setting nextstep to the returned step*/
                UserSession.getInstance().setNextStep(nextStep);
                /*Setting maxRecordingDuration from returned value from the server*/
                UserSession.getInstance().setMaxRecordingDuration(maxRecordingDuration);
                /*Setting documentsToBeScanned returned from the server*/
                UserSession.getInstance().setDocumentsToBeScanned(documentsNumberList);
                /*Finishing and restarting the activity */
                finishAndRestart();


            }
        } catch (Exception e) {
            String documentNotRecognized = getString(R.string.error_occurred);
            showMessage(documentNotRecognized, FancyToast.ERROR);
            e.printStackTrace();
        }
    }


    /* Posting captured face and checking for response from the server */
    void uploadFace(byte[] capturedImage) {
        String dialogId = UserSession.getInstance().getDialogId();
        MediaType mediaType = MediaType.parse("application/octet-stream");
        RequestBody requestFile = RequestBody.create(mediaType, capturedImage);
        RetrofitClient.getClient().postFace(dialogId, requestFile).enqueue(new DocumentStepCallback(this));
    }


    /* Stopping the face timer, getting extraImagesPerDocument from the session and
     * scheduling a new timer task to run once every second */
    private void startExtraImageCapture(final DialogStateResponse dialogStateResponse) {
        // The face timer is stopped before the extra-image timer starts, so the two tasks never
        // run together.
        if (faceTimer != null) {
            faceTimer.cancel();
            faceTimer.purge();
            faceTimer = null;
        }

        // Integer.valueOf throws NumberFormatException when the session value is not a number.
        final Integer remainingImages = Integer.valueOf(UserSession.getInstance().getExtraImagesPerDocument());
        Timer timer = new Timer();
        // The task receives its own Timer, which is not stored anywhere else, so this class holds
        // no reference to cancel it.
        timer.schedule(new ExtraImagesTimerTask(this, remainingImages, timer, dialogStateResponse), 0, 1000);
    }


    private void goToWelcome(String message) {
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("error_biometry", true);
        intent.putExtra("message", message);
        startActivity(intent);
        finish();
    }


    /* Showing the processing text on the UI thread */
    final void showProcessing(final String message) {
        runOnUiThread(new StatusTextRunnable(this, message));
    }


    final void showRetryDialog(String message) {
        // Only the first call builds and shows this dialog. Later calls do nothing while the field
        // is set.
        if (retryDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.retry), new CancelClickListener(this));
            retryDialog = builder.create();
            retryDialog.show();
        }
    }

    final void restartPublishing() {
        publisher.stopPublish();
        publisher.startPublish(rtmpUrl);
    }


    private void showErrorRetryDialog(String errorMessage) {
        // Set before stopping the stream, so the disconnect callback onRtmpDisconnected does not
        // also open the network retry dialog.
        finishing = true;
        stopAllCaptures();
        // Built once and reused. A later error re-shows it only when it is hidden, so dialogs do
        // not stack.
        if (errorRetryDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(errorMessage)
                    .setPositiveButton(R.string.retry, new RetryClickListener(this));
            errorRetryDialog = builder.show();
        } else if (!errorRetryDialog.isShowing()) {
            errorRetryDialog.show();
        }
    }


    private Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            // The thread starts on first use and its looper is quit in onDestroy.
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    /* loadDocuments from userSession */
    private void loadDocuments() {
        /* Loading documents from the user session */
        documentsToBeScanned = UserSession.getInstance().getDocumentsToBeScanned();
        /* Tracking current document being scanned */
        currentDocument = documentsToBeScanned.get(0);
    }


    /* Requesting the dialog state for the current dialogId */
    final void fetchDialogState() {
        String dialogId = UserSession.getInstance().getDialogId();
        RetrofitClient.getClient().getDialogState(dialogId).enqueue(new NextStepCallback(this));
    }


    private void detectSensorOrientation() {
        try {
            CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
            if (cameraManager != null) {
                sensorOrientation = cameraManager.getCameraCharacteristics(
                        String.valueOf(publisher.getCameraId())).get(CameraCharacteristics.SENSOR_ORIENTATION);
                // Uses the publisher's camera id as a camera2 id. Any failure leaves rotation off
                // and frames are used unrotated.
                if (sensorOrientation != 0) {
                    rotated = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /* Hiding progress dialog if it is visible */
    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }


    /* Setting PreviewCallbackWithBuffer to the camera */
    final void setupPreviewCallback() {
        // These parameters are cached here because captureBitmap reads the preview size and format
        // from them. This must run before any frame is decoded.
        cameraParameters = camera.getParameters();
        int cameraWidth = cameraParameters.getPreviewSize().width;
        int cameraHeight = cameraParameters.getPreviewSize().height;
        int format = cameraParameters.getPreviewFormat();
        // Buffer size is width * height * bits per pixel / 8. For a 12-bit format at 1280x720 that
        // is 1382400 bytes.
        int dataSize = (int) (cameraWidth * cameraHeight * (ImageFormat.getBitsPerPixel(format) / 8.0));
        byte[] buffer = new byte[dataSize];

        // The camera delivers preview frames only into buffers queued with addCallbackBuffer. A
        // buffer is used up by each frame until it is queued again.
        camera.addCallbackBuffer(buffer);
        camera.setPreviewCallbackWithBuffer(new FramePreviewCallback(this, buffer));
    }

    /* Listening for click sent by user on button */
    private void setupClickListener() {
        btnPublish.setOnClickListener(this);
    }


    /* Loading OpenCv */
    final void initOpenCv() {
        opencvLoader.load(this, getOpenCvCallback(this));
    }


    /* SetupProgress Dialog to show message to inform user about its current activities */
    private void setupProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.documents_captured));
        progressDialog.setMessage(getString(R.string.uploading_information));
        progressDialog.setCancelable(false);
    }

    /* Publisher mode initialization */
    private void setupPublisher() {
        publisher = new SrsPublisher((SrsCameraView) findViewById(R.id.glsurfaceview_camera));
        publisher.setEncodeHandler(new SrsEncodeHandler(this));
        publisher.setRtmpHandler(new RtmpHandler(this));
        publisher.setRecordHandler(new SrsRecordHandler(this));
        // Preview and output are both 1280x720. Only video is sent.
        publisher.setPreviewResolution(1280, 720);
        publisher.setOutputResolution(1280, 720);
        publisher.setVideoHDMode();
        publisher.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        publisher.setSendVideoOnly(true);
        camera = publisher.getCameraView().getCamera();

        String btnText = "publish";
        btnPublish.setText(btnText);
        // The button label is the publish state: "publish" means stopped and "stop" means running.
        // The label is set first so this click goes to startPublishing.
        btnPublish.performClick();
    }

    /* Initializing the preferences and the rtmp url by appending the dialogId to it */
    private void loadRtmpUrl() {
        prefs = getSharedPreferences("com.solreno.idauthme", Context.MODE_PRIVATE);
        // The stream url is the session rtmp base, then "/", then the dialog id.
        rtmpUrl = UserSession.getInstance().getRtmp() + "/";
        rtmpUrl += UserSession.getInstance().getDialogId();
        Log.i(TAG, String.format("Rtmp url = %s", rtmpUrl));
    }

    final void loadCascade() {
        try {
            /*  cascade file used by opencv to detect faces
            read the cascade data(see res/raw)
            */

            int frontalFaceResId = R.raw.lbpcascade_frontalface_improved;
            InputStream is = getResources().openRawResource(frontalFaceResId);
            /*
            create cascade directory
            */
            File cascadeDir = this.getDir("cascade", Context.MODE_PRIVATE);
            // CascadeClassifier loads from a file path, so the raw resource is copied to
            // app-private storage first.
            File cascadeFile = new File(cascadeDir, "lbpcascade_frontalface_improved.xml");
            FileOutputStream os = new FileOutputStream(cascadeFile);
            byte[] buffer = new byte[4096];
            int bytesRead;


            // Copies in 4096-byte chunks until read returns -1.
            while ((bytesRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            is.close();
            os.close();
            /*
            load the cascade classifier
           */
            faceCascade = new CascadeClassifier(cascadeFile.getAbsolutePath());
        } catch (Exception e) {
            // On failure faceCascade stays null, and face detection then finds nothing.
            Log.e(TAG, "Error loading cascade", e);
        }
    }

    /* Post request built with user's urlToken to server */
    final void registerToken() {
        if (ActivityNavigator.isNetworkAvailable(getApplicationContext())) {
            String urlToken = UserSession.getInstance().getUrlToken();
            DialogStateRequest request = new DialogStateRequest(urlToken);
            RetrofitClient.getClient().createAndRegisterToken(request).enqueue(new DialogStateCallback(this));
        } else {
            showMessage(getString(R.string.internet_connection), FancyToast.WARNING);
            hideProgress();
        }

    }

    /* Finish biometry activity and start new intent to set the activity in initial state */
    final void finishAndRestart() {
        /* stop all active timers */
        if (recordingTimer != null) {
            recordingTimer.cancel();
            recordingTimer = null;
        }

        if (uploadTimer != null) {
            uploadTimer.cancel();
            uploadTimer = null;
        }

        if (faceTimer != null) {
            faceTimer.cancel();
            faceTimer = null;
        }
        capturing = false;
        stopPublishing();

        // Relaunches with this activity's own intent, so the restarted instance rebuilds
        // everything from the updated session.
        Intent intent = getIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void scheduleCapture() {
        captureTimer = new Timer();
        // The first run is immediate, then every 10 seconds until cancelled.
        captureTimer.schedule(new PendingFrameTimerTask(this), 0, 10000); // 10 seconds
    }

    private void startFaceTimer() {
        if (faceTimer == null) {
            faceTimer = new Timer();
        }
        // The first run comes after 1 s, then once per second. A cancelled Timer cannot take new
        // tasks, so every cancel in this class also sets faceTimer to null.
        faceTimer.scheduleAtFixedRate(new DocumentFocusTimerTask(this), 1000, 1000);
    }

    final void resetCapture() {
        // Unlike the task callbacks, this sets busy to false rather than null.
        capturing = false;
        busy = false;
        stopped = true;
        finishing = true;
        if (faceTimer != null) {
            faceTimer.cancel();
            faceTimer = null;
        }

        if (recordingTimer != null) {
            recordingTimer.cancel();
            recordingTimer = null;
        }

        if (uploadTimer != null) {
            uploadTimer.cancel();
            uploadTimer = null;
        }

        if (captureTimer != null) {
            captureTimer.cancel();
            captureTimer = null;
        }
        stopPublishing();
    }


    /* Getting count of extraImages and the s3 object from UserSession and showing the progress dialog,
     *  creating a retrofit builder, setting its base url, converter factory and client,
     *  and uploading each extra image */
    final void uploadExtraImages() {
        // One shared counter for all upload callbacks, which complete asynchronously and in any
        // order.
        final int[] totalUploaded = {0};
        final int extraImagesToUploadCount = extraImages.size();
        S3 s3 = UserSession.getInstance().getS3();
        setupProgressDialog();
        showProgress();
        Retrofit.Builder restAdapterBuilder = new Retrofit.Builder();
        restAdapterBuilder.baseUrl(s3.getBucketUrl());
        restAdapterBuilder.addConverterFactory(JacksonConverterFactory.create());
        restAdapterBuilder.client(RetrofitClient.getS3Client());

        IdAuthMeAPI iConnectService = restAdapterBuilder.build().create(IdAuthMeAPI.class);
        Log.d(TAG, "extraImagesList size = " + extraImages.size());
        // With no extra images, nothing is uploaded and the flow goes straight to
        // ThankYouActivity.
        if (extraImagesToUploadCount >= 1) {

            int i = 0;
            // All requests are started here without waiting for earlier ones.
            while (i < extraImagesToUploadCount) {
                ExtraImage extraImage = extraImages.get(i);
                byte[] file = extraImage.bitmapArray;
                Log.d(TAG, "S3: sending request " + i + "  name = " + extraImage.imageName);
                RequestBody
                        requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                // The multipart part is named "file", and the object key is sent alongside as a
                // text/plain part.
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", extraImage.imageName, requestBody);
                RequestBody key = RequestBody.create(MediaType.parse("text/plain"), extraImage.key);
                iConnectService.postImage(s3.getBucketUrl(), key, body)
                        .enqueue(new ImageUploadCallback(this, totalUploaded, extraImagesToUploadCount));
                i++;
            }

        } else {
            hideProgress();
            ActivityNavigator.navigate(this, ThankYouActivity.class, true, null);
        }

    }

    /* Removing the overlayView from rootLayout, stopping the face countdown timers,
     * resetting the state and scheduling the timers for document capture
     * with the rectangle view drawn for the current document */
    final void startFaceDetection() {
        // The oval is removed and the face step is closed: faceMatched blocks a new match and
        // stopped makes face frames return early.
        rootLayout.removeView(overlayView);
        setOverlayVisible(false);
        if (recordingTimer != null) {
            recordingTimer.cancel();
            recordingTimer = null;
        }

        if (uploadTimer != null) {
            uploadTimer.cancel();
            uploadTimer = null;
        }
        faceMatched = true;
        capturing = false;
        stopped = true;
        processingDocument = false;
        finishing = false;
        if (captureTimer != null) {
            captureTimer.cancel();
            captureTimer = null;
        }

        if (faceTimer != null) {
            faceTimer.cancel();
            faceTimer = null;
        }
        captureTimer = null;
        // The count restarts at zero for each document, and the last extra image of the document
        // before is not this one's: the capture timer's first run would post it at once.
        documentsCaptured = 0;
        capturedBitmap = null;
        capturedBytes = null;
        startFaceTimer();
        scheduleCapture();
        publisher.setDocumentFocus();

        // The rectangle view is created once. Later calls reconfigure it for the current document.
        if (rectangleView == null) {
            rectangleView = new RectangleView(this);
            rectangleView.setup(Color.RED, currentDocument.getDocumentType());
            /* Adding view to the layout */
            addContentView(rectangleView,
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            rectangleView.setup(Color.RED, currentDocument.getDocumentType());
            rectangleView.invalidate();
        }

    }

    /* showing processing dialog */
    private void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }


    /* RTMP listener callbacks, handling possible errors during the stream */
    @Override
    public void onRtmpVideoStreaming() {

    }

    @Override
    public void onRtmpConnecting(String msg) {

    }

    @Override
    public void onRtmpDisconnected() {
        // Ignored while the activity is already finishing, so a deliberate stop does not raise a
        // retry prompt.
        if (!finishing && !isFinishing()) {
            showRetryDialog(getString(ActivityNavigator.isNetworkAvailable(getApplicationContext()) ? R.string.error_occurred : R.string.network_connection_down));
        }
    }

    @Override
    public void onRtmpConnected(String msg) {

    }

    @Override
    public void onRtmpAudioStreaming() {

    }

    @Override
    public void onRtmpStopped() {

    }

    @Override
    public void onRtmpVideoBitrateChanged(double bitrate) {
        int rate = (int) bitrate;
        // The kbps form is used only from 1000 bps upward. For example, 2500000 logs 2500.000000
        // kbps and 800 logs 800 bps.
        if (rate / 1000 > 0) {
            Log.i(TAG, String.format("Video bitrate: %f kbps", bitrate / 1000));
        } else {
            Log.i(TAG, String.format("Video bitrate: %d bps", rate));
        }
    }

    @Override
    public void onRtmpVideoFpsChanged(double fps) {
        Log.i(TAG, String.format("Output Fps: %f", fps));
    }

    @Override
    public void onRtmpAudioBitrateChanged(double bitrate) {
        int rate = (int) bitrate;
        if (rate / 1000 > 0) {
            Log.i(TAG, String.format("Audio bitrate: %f kbps", bitrate / 1000));
        } else {
            Log.i(TAG, String.format("Audio bitrate: %d bps", rate));
        }
    }

    @Override
    public void onRtmpIOException(IOException ex) {
        showCaptureError(ex);
    }

    @Override
    public void onRtmpSocketException(SocketException ex) {
        showCaptureError(ex);

    }

    @Override
    public void onRtmpIllegalStateException(IllegalStateException ex) {
        showCaptureError(ex);
    }

    @Override
    public void onRtmpIllegalArgumentException(IllegalArgumentException ex) {
        showCaptureError(ex);
    }

    /*Showing dialog to confirm whether to stop the enrollment or not*/
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never leaves directly. Only the dialog's OK
        // button resets.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.stop_enrollment))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok),
                        new ResetClickListener(this))
                .setNegativeButton(getString(R.string.no),
                        new DismissClickListener(this));
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /*Start or stop publishing if button clicked*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish:
                // Labels are compared as exact text, so renaming them changes the toggle.
                if (btnPublish.getText().toString().contentEquals("publish")) {
                    startPublishing();
                    btnPublish.setText("stop");
                } else if (btnPublish.getText().toString().contentEquals("stop")) {
                    stopPublishing();
                    btnPublish.setText("publish");
                }
                break;
            default:
                break;
        }
    }

    /* Stopping encode processing on changing the configuration and set screen orientation to
     * configuration orientation, restarting encoding when the button shows "stop" */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (publisher == null) return;
        // The encoder is stopped before the orientation changes. It restarts only when the label
        // reads "stop", that is, while publishing.
        publisher.stopEncode();
        publisher.setScreenOrientation(newConfig.orientation);
        String text = btnPublish.getText().toString();
        if (text.contentEquals("stop")) {
            publisher.startEncode();
        }
        publisher.startCamera();
    }

    /* Keeping the screen on, binding the views, setting the overlay color,
     * creating the rtmp url, setting the click listener and loading the documents to be scanned */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_face_recognition);
        ButterKnife.bind(this);
        overlayView.setupPaints(Color.RED);
        loadRtmpUrl();
        setupClickListener();
        // The session must already hold a document list with at least one entry. An empty list
        // throws when the first document is read.
        loadDocuments();
    }

    @Override
    protected void onDestroy() {
        resetCapture();

        if (backgroundHandler != null) {
            // quitSafely still handles messages that are already due. On older versions, quit
            // drops everything pending.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                backgroundHandler.getLooper().quitSafely();
            } else {
                backgroundHandler.getLooper().quit();
            }
            backgroundHandler = null;
        }
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onEncodeIllegalArgumentException(IllegalArgumentException e) {
        showCaptureError(e);

    }

    @Override
    public void onNetworkResume() {
        String message = "Network resume";
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onNetworkWeak() {
        String message = "Network weak";
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /*stopping the publisher, setting inBackground to true and cancelling the toast */
    @Override
    protected void onPause() {
        // Publishing stops on pause, and onResume restarts it through the button.
        stopPublishing();
        inBackground = true;
        if (toast != null) {
            toast.cancel();
        }
        super.onPause();
    }

    @Override
    public void onRecordFinished(String savedPath) {
        String message = "MP4 file saved: " + savedPath;
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onRecordIOException(IOException e) {
        showCaptureError(e);
    }

    @Override
    public void onRecordIllegalArgumentException(IllegalArgumentException e) {
        showCaptureError(e);
    }


    @Override
    public void onRecordPause() {
        String message = "Record paused";
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onRecordResume() {
        String message = "Record resumed";
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onRecordStarted(String savedPath) {
        String message = "Recording file: " + savedPath;
        Toast toast = Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT);
        toast.show();
    }

    /*resuming recording, setting inBackground to false and checking the network connection,
     * then setting up the publisher or restarting publishing */
    @Override
    protected void onResume() {
        super.onResume();
        if (publisher != null) {
            publisher.resumeRecord();
        }
        inBackground = false;
        if (ActivityNavigator.isNetworkAvailable(getApplicationContext())) {
            String text = "publish";
            // The label is reset so the click below starts publishing again after onPause stopped
            // it.
            btnPublish.setText(text);
            // The first resume builds the publisher. Later resumes only restart the stream through
            // the button.
            if (publisher == null) {
                setupPublisher();
                detectSensorOrientation();
                getBackgroundHandler().post(new RestartRunnable(this));
            } else {
                btnPublish.performClick();
            }

        } else {
            showMessage(getString(R.string.internet_connection), FancyToast.ERROR);
        }
    }


    /**
     * Skipping super means no view hierarchy state is saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        //empty body
    }

    @Override
    protected void onStop() {
        super.onStop();
        inBackground = true;
    }

    /* Checks a document frame in the background and keeps it when it is usable */
    class ProcessDocumentImageTask extends AsyncTask<byte[], String, Boolean> {
        /**
         * Keeps the band from 1/20 of the height down to half of it. For a 1280-pixel-high rotated
         * frame, that is 640 rows starting at row 64.
         */
        @Override
        protected Boolean doInBackground(final byte[]... params) {
            /* capturing bitmaps of the passed in byteArray*/
            Bitmap originalBitmap = captureBitmap(params);
            /* cropping half of the frame height, starting at 1/20 of its height */
            Bitmap clipped = Bitmap.createBitmap(originalBitmap,
                    0,
                    (originalBitmap.getHeight() / 20),
                    originalBitmap.getWidth(),
                    (originalBitmap.getHeight() / 2));
            // A frame is accepted only when its edges are not sparse and it is bright enough.
            // Otherwise the result is false and the capture timer keeps its schedule.
            boolean isLowEdgeDensity = BitmapUtils.isLowEdgeDensity(clipped);
            boolean isBright = BitmapUtils.isBright(clipped);
            /* Cropped image is processed only if it's edge density is high and brightness is good*/
            if (!isLowEdgeDensity && isBright) {
                capturedBitmap = clipped;
                capturedBytes = BitmapUtils.saveImage(capturedBitmap, rotation);
                return true;
            }
            /* Returning false on ProcessDocumentImage failure */
            return false;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            /*Clearing the busy flag*/
            busy = null;

            if (result) {
                documentsCaptured++;
                Log.d(TAG, "Called ProcessDocumentImageTask onPostExecute "+documentsCaptured);
                // Each accepted frame restarts the 10-second capture schedule from now.
                if (captureTimer != null) {
                    captureTimer.cancel();
                    captureTimer = null;
                }
                scheduleCapture();
            }
        }
    }

    /* Crops a frame in the background and stores it as an extra image */
    class ExtraImageTask extends AsyncTask<byte[], String, Void> {
        @Override
        protected Void doInBackground(final byte[]... origin) {
            Long tsLong = System.currentTimeMillis() / 1000;
            String timeStamp = tsLong.toString();
            String imageName = timeStamp + ".png";
            String liveVideoId = UserSession.getInstance().getUrlToken();
            String key = "images-collect/" + liveVideoId + "/" + currentDocument.getLevel() + "/" + imageName;
            /* Capturing bitmaps of the passed in byteArray*/
            Bitmap originalBitmap = captureBitmap(origin);
            /* cropping half of the frame height, starting at 1/20 of its height */
            Bitmap clipped = Bitmap.createBitmap(originalBitmap,
                    0,
                    (originalBitmap.getHeight() / 20),
                    originalBitmap.getWidth(),
                    (originalBitmap.getHeight() / 2));

            byte[] imageBytes = BitmapUtils.toJpegBytes(clipped);

            extraImages.add(new ExtraImage(imageBytes, tsLong, key));
            capturedBitmap = clipped;
            capturedBytes = BitmapUtils.saveImage(capturedBitmap, rotation);
            // Cleared from the background thread once the image has been stored.
            busy = null;
            return null;
        }
    }

    /* Detects the face in a preview frame with opencv in the background */
    class FaceDetectionTask extends AsyncTask<byte[], String, Void> {
        final BiometryActivity activity = BiometryActivity.this;

        @Override
        protected Void doInBackground(final byte[]... data) {
            // Frames that arrive before the recording countdown sets capturing, after a face has
            // matched, or after the face step has set stopped, are dropped without touching the
            // hit or failure counters.
            if (!capturing || stopped || faceMatched) {
                return null;
            }

            /* capturing bitmaps of the passed in byteArray*/
            Bitmap frame = captureBitmap(data);
            // With a 720-pixel-high frame, the minimum face size is (int)(720 * 0.18) = 129
            // pixels.
            /* minimum face size is 18% of the image height */
            int minFaceSize = (int) (frame.getHeight() * 0.18);

            /* Types to hold result set in the face detection process */
            MatOfRect faces = new MatOfRect();

            /* Mat :Output matrix */
            Mat frameMat = BitmapUtils.toMat(frame);
            /*Converts an image from one color space to another.*/
            Imgproc.cvtColor(frameMat, frameMat, Imgproc.COLOR_RGBA2RGB);

            /*  Perform face detection  */
            if (faceCascade != null) {
                // Runs with scale step 1.05 and 2 neighbours, and with no upper size limit because
                // the max Size is empty. If loadCascade failed, faceCascade is null, faces stays
                // empty, and every frame counts as a failed attempt.
                faceCascade.detectMultiScale(frameMat, faces, 1.05, 2, 2,
                        new Size(minFaceSize, minFaceSize), new Size());
            }

            /*Assigning faceArray to the array representation of faces returned */
            org.opencv.core.Rect[] facesArray = faces.toArray();
            org.opencv.core.Rect face = new org.opencv.core.Rect();

            try {
                /* Failing when no face was detected */
                if (facesArray.length <= 0) {
                    // Throwing sends every rejection through the catch below, which resets the
                    // streak, clears the captured data and turns the overlay red.
                    throw new Exception("Face not detected");
                }
                // Only the first detected rectangle is checked, even when several faces are found.
                face = facesArray[0];
                /* computing rectangle in which the detected face should be in format top,left,bottom right */
                RectF ovalRect = BitmapUtils.computeOvalRect(frame, overlayView);
                /*  Saving Face Coordinates in a Rectangle Object call it faceRect */
                RectF faceRect = new RectF((float) face.tl().x, (float) face.tl().y, (float) face.br().x,
                        (float) face.br().y);
                Log.d(TAG, "OvalRect: " + ovalRect.toShortString());
                Log.d(TAG, "faceRect: " + faceRect.toShortString());
                // The whole face rectangle must lie inside the oval, and both are in the pixel
                // coordinates of the same bitmap. A face that only overlaps the oval is rejected.
                if (!ovalRect.contains(faceRect)) {
                    throw new Exception("Face not in circle");
                }

                /* Successfully completed operation increment consecutiveFaceHits */
                consecutiveFaceHits++;
                /* Turns the color of overlayView to green on the Ui thread */
                setOverlayColor(Color.GREEN);


                /* Continuing only when no face is matched yet and there are at least 5 consecutive hits */
                if (faceMatched || consecutiveFaceHits < 5) {
                    // A match needs five qualifying frames in a row, because any failure zeroes
                    // the streak. Once faceMatched is set, later frames are dropped at the top and
                    // do not upload the face again.
                    return null;
                }
                // Set before the slow cropping and saving below, so frames still in flight return
                // at the first check instead of reporting a second match.
                faceMatched = true;
                /* Generating random identifier which can be used for unique identification */
                sessionUuid = UUID.randomUUID().toString();

                /* Resetting failed attempts, keeping the capturedBitmap, reading the rotation and saving the cropped face */
                failedFaceAttempts = 0;
                capturedBitmap = frame;
                // This rotation is read from the raw frame and is also used later when the
                // document and extra-image tasks save their bytes.
                rotation = OrientationUtils.getRotation(data[0]);
                Bitmap croppedFace = BitmapUtils.cropToOval(frame, overlayView);
                byte[] faceBytes = BitmapUtils.saveImage(croppedFace, rotation);
                // The saved face bytes are handed on through the UI thread.
                runOnUiThread(new FrameSaveTask(this, faceBytes));


            } catch (Exception e) {
                // Clearing both fields keeps a stale frame from being uploaded after a failure.
                capturedBitmap = null;
                capturedBytes = null;
                consecutiveFaceHits = 0;
                faceMatched = false;
                setOverlayColor(Color.RED);
                failedFaceAttempts++;
                // The hint appears only on the 20th, 40th and 60th failed frame, so it is not
                // repeated every frame and stops after 60. Only a successful match resets the
                // count.
                if (failedFaceAttempts == 20 || failedFaceAttempts == 40
                        || failedFaceAttempts == 60) {
                    String message = getString(R.string.face_detection_failed);
                    showMessage(message, FancyToast.WARNING);
                }


            }
            return null;
        }
    }


}
