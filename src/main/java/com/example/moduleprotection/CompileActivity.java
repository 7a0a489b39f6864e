/*
 * Runs a single screen that takes or picks a photo and then lets the user overlay a text watermark
 * on it. The result is saved to the gallery and can then be shared. Two integer flags drive a
 * small state machine: isFirst tracks the editing stage and isPhotograph tracks what the left
 * title button does. onClick, edit, photograph, onBackPressed and restoreInit all read and rewrite
 * these flags. The Watermark drawable is created in edit() when editing first starts, then reused.
 * Slider releases, angle and colour taps and text changes push their values into that shared
 * instance through its setters.
 */
package com.example.moduleprotection;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.applibrary.base.BaseActivity;
import com.example.applibrary.dialog.MyDialogTwoButton;
import com.example.applibrary.dialog.interfac.DialogOnClick;
import com.example.applibrary.utils.ImageUtils;
import com.example.applibrary.utils.PermissionUtils;
import com.example.applibrary.utils.ShareUtils;
import com.example.moduleprotection.Photo.getPhotoFromPhotoAlbum;
import com.example.moduleprotection.utils.Watermark;

import java.io.File;

/*首页界面*/
public class CompileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set true on the first back press and cleared by a runnable 2000 ms later, so a second press
     * inside that window exits.
     */
    boolean isGoback;   //k控制双击退出
    /**
     * 0 = not editing, 1 = editing, 2 = finished; chooses the branch in edit() and onBackPressed
     * and the right button's label.
     */
    int isFirst;        //控制是否点击的是第一次编辑 和取消编辑
    /**
     * 0 = pick a photo, 1 = settings panel shown (button reads "预览"), 2 = preview with panel
     * hidden (button reads "编辑"), 3 = finished (button shares).
     */
    int isPhotograph;       //控制是拍照 还是拍好照 还是 加工完成
    TextView action_title_go, action_title_text, action_title_other;
    /**
     * Created lazily on the first back press during editing and reused for later ones.
     */
    MyDialogTwoButton myDialogTwoButton;

    LinearLayout compile_angle_more_ll;
    TextView fragment_firstpage_hint;
    ImageView fragment_firstpage_image;
    EditText compile_inputcontent;
    SeekBar compile_size, compile_tmd;
    TextView compile_angle30, compile_angle45, compile_angle60, compile_angle90, compile_angle_more;
    SeekBar compile_angle_more_seekbar;
    ImageView compile_font1, compile_font2, compile_font3, compile_font4;
    ImageView compile_font5, compile_font6, compile_font7, compile_font8;
    TextView fragment_firstpage_text;
    FrameLayout fragment_firstpage_fl;
    LinearLayout fragment_firstpage_ll;
    RelativeLayout fragment_firstpage_water;
    LinearLayout fragment_firstpage_fulfil;

    /**
     * Output location handed to the camera; on devices before N its encoded path is read back as
     * the image file.
     */
    private Uri uri;
    Watermark watermark;
    /**
     * Snapshot of the watermarked layout, taken when editing finishes, reused by share() and
     * cleared by restoreInit.
     */
    Bitmap bitmap;

    /**
     * These defaults are copied into the Watermark when it is built; restoreInit writes the same
     * values back.
     */
    int progressSize = 16;//水印大小
    int progressTmd = 255;//明暗
    int progressAngle = 0;//角度
    /**
     * Hex colour without '#', equal to MyApplication.colorChoose(1) and its default.
     */
    String colorChoose = "00FF00";//颜色


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_firstpage;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setActionBar(this, R.id.action_linear_bar);
        findViewById(R.id.action_title_bg).setBackgroundColor(Color.parseColor("#87CEFA"));

        action_title_go = (TextView) findViewById(R.id.action_title_go);
        action_title_text = (TextView) findViewById(R.id.action_title_text);
        action_title_other = (TextView) findViewById(R.id.action_title_other);
        action_title_text.setText("信息保护");
        action_title_go.setText("拍照");
        action_title_go.setVisibility(View.VISIBLE);
        action_title_other.setText("编辑");
        // The right button stays invisible until viewShow runs after an image loads, so editing
        // cannot start without a picture.
        action_title_other.setVisibility(View.INVISIBLE);
        action_title_go.setTextColor(Color.parseColor("#FFFFFF"));
        action_title_text.setTextColor(Color.parseColor("#FFFFFF"));
        action_title_other.setTextColor(Color.parseColor("#FFFFFF"));

        // Views must be looked up before myListener attaches listeners to them.
        viewInit();
        myListener();
    }


    private void viewInit() {
        fragment_firstpage_hint = (TextView) findViewById(R.id.fragment_firstpage_hint);
        fragment_firstpage_fl = (FrameLayout) findViewById(R.id.fragment_firstpage_fl);
        fragment_firstpage_water = (RelativeLayout) findViewById(R.id.fragment_firstpage_water);
        fragment_firstpage_image = (ImageView) findViewById(R.id.fragment_firstpage_image);
        fragment_firstpage_text = (TextView) findViewById(R.id.fragment_firstpage_text);

        fragment_firstpage_ll = (LinearLayout) findViewById(R.id.fragment_firstpage_ll);
        compile_inputcontent = (EditText) findViewById(R.id.compile_inputcontent);
        compile_size = (SeekBar) findViewById(R.id.compile_size);
        compile_tmd = (SeekBar) findViewById(R.id.compile_tmd);

        compile_angle30 = (TextView) findViewById(R.id.compile_angle30);//角度选择
        compile_angle45 = (TextView) findViewById(R.id.compile_angle45);
        compile_angle60 = (TextView) findViewById(R.id.compile_angle60);
        compile_angle90 = (TextView) findViewById(R.id.compile_angle90);
        compile_angle_more = (TextView) findViewById(R.id.compile_angle_more);
        compile_angle_more_ll = (LinearLayout) findViewById(R.id.compile_angle_more_ll);
        compile_angle_more_seekbar = (SeekBar) findViewById(R.id.compile_angle_more_seekbar);

        compile_font1 = (ImageView) findViewById(R.id.compile_font1);//颜色选择
        compile_font2 = (ImageView) findViewById(R.id.compile_font2);
        compile_font3 = (ImageView) findViewById(R.id.compile_font3);
        compile_font4 = (ImageView) findViewById(R.id.compile_font4);
        compile_font5 = (ImageView) findViewById(R.id.compile_font5);
        compile_font6 = (ImageView) findViewById(R.id.compile_font6);
        compile_font7 = (ImageView) findViewById(R.id.compile_font7);
        compile_font8 = (ImageView) findViewById(R.id.compile_font8);

        fragment_firstpage_fulfil = (LinearLayout) findViewById(R.id.fragment_firstpage_fulfil);//完成
    }

    private void myListener() {
        action_title_go.setOnClickListener(this);
        action_title_other.setOnClickListener(this);
        compile_angle30.setOnClickListener(this);
        compile_angle45.setOnClickListener(this);
        compile_angle60.setOnClickListener(this);
        compile_angle90.setOnClickListener(this);
        compile_angle_more.setOnClickListener(this);
        compile_font1.setOnClickListener(this);
        compile_font2.setOnClickListener(this);
        compile_font3.setOnClickListener(this);
        compile_font4.setOnClickListener(this);
        compile_font5.setOnClickListener(this);
        compile_font6.setOnClickListener(this);
        compile_font7.setOnClickListener(this);
        compile_font8.setOnClickListener(this);

        compile_inputcontent.addTextChangedListener(new MyEditTextChangeListener());
        compile_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Sizes below 10 are clamped up, e.g. progress 4 gives 10 while 25 stays 25.
                if (progress > 10)
                    progressSize = progress;
                else
                    progressSize = 10;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applied only when the finger lifts, so the watermark is updated once per drag
                // rather than on every progress step.
                watermark.setFontSize(progressSize);
            }
        });
        compile_tmd.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values at or below 20 become 20, e.g. progress 5 gives 20.
                if (progress > 20) {
                    progressTmd = progress;
                } else {
                    progressTmd = 20;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                watermark.setFontClarity(progressTmd);
            }
        });
        compile_angle_more_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Not clamped here; the range comes from the seek bar's own bounds.
                progressAngle = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                watermark.setDegress(progressAngle);
            }
        });
    }

    //双击退出系统
    @Override
    public void onBackPressed() {
        // With no edit in progress, back needs a double press to exit; during an edit it asks for
        // confirmation and restoreInit discards the edit.
        if (isFirst == 0) {
            if (isGoback) {
                super.onBackPressed();
            } else {
                isGoback = true;
                toast("再按一次退出");
                // The Handler posts to the calling (main) thread, so resetting isGoback never
                // races with onBackPressed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isGoback = false;
                    }
                }, 2000);
            }
        } else {
            if (myDialogTwoButton == null) {
                myDialogTwoButton = new MyDialogTwoButton(this, "您是否要放弃本次编辑？", new DialogOnClick() {
                    @Override
                    public void operate() {
                        restoreInit();
                    }
                });
            }
            myDialogTwoButton.show();
        }
    }

    @Override
    public void onClick(View view) {
        // Angle buttons map to indices 1–5 and colour swatches to 1–8, which angle() and font()
        // decode.
        if (view.getId() == R.id.action_title_go) {//开始
            photograph();
        } else if (view.getId() == R.id.action_title_other) {//编辑
            edit();
        } else if (view.getId() == R.id.compile_angle30) {
            angle(1);
        } else if (view.getId() == R.id.compile_angle45) {
            angle(2);
        } else if (view.getId() == R.id.compile_angle60) {
            angle(3);
        } else if (view.getId() == R.id.compile_angle90) {
            angle(4);
        } else if (view.getId() == R.id.compile_angle_more) {
            angle(5);
        } else if (view.getId() == R.id.compile_font1) {
            font(1);
        } else if (view.getId() == R.id.compile_font2) {
            font(2);
        } else if (view.getId() == R.id.compile_font3) {
            font(3);
        } else if (view.getId() == R.id.compile_font4) {
            font(4);
        } else if (view.getId() == R.id.compile_font5) {
            font(5);
        } else if (view.getId() == R.id.compile_font6) {
            font(6);
        } else if (view.getId() == R.id.compile_font7) {
            font(7);
        } else if (view.getId() == R.id.compile_font8) {
            font(8);
        }
    }

    private void photograph() {
        if (isPhotograph == 0) { //点击拍照
            // Without camera permission the option dialog is never shown.
            if (!PermissionUtils.photographPermission(getContext())) {
                toast("请到设置中开启拍照权限");
                return;
            }
            showOptionsDialog();
        } else if (isPhotograph == 1) {//点击预览
            // States 1 and 2 toggle the settings panel; the button label always names the action
            // the next tap performs.
            isPhotograph = 2;
            fragment_firstpage_ll.setVisibility(View.GONE);
            action_title_go.setText("编辑");
        } else if (isPhotograph == 2) {//点击编辑
            isPhotograph = 1;
            fragment_firstpage_ll.setVisibility(View.VISIBLE);
            action_title_go.setText("预览");
        } else if (isPhotograph == 3) {//分享
            share();
        }
    }

    private void edit() {
        if (isFirst == 0) {         //进入编辑状态
            isFirst = 1;
            isPhotograph = 1;
            action_title_go.setText("预览");
            action_title_text.setText("用途限制");
            // The drawable is built once; later edit sessions reuse it with whatever values
            // restoreInit pushed back.
            if(watermark == null){
                watermark = new Watermark(this, compile_inputcontent.getText().toString(), progressAngle, progressSize, colorChoose, progressTmd);
            }
            // From here the watermark renders as this text view's background until restoreInit
            // replaces it with a transparent colour.
            fragment_firstpage_text.setBackground(watermark);
            fragment_firstpage_ll.setVisibility(View.VISIBLE);
        } else if (isFirst == 1) {   //编辑状态完成
            isFirst = 2;
            isPhotograph = 3;
            action_title_text.setText("处理完成");
            fragment_firstpage_fulfil.setVisibility(View.VISIBLE);
            action_title_go.setText("分享");
            // Captured before the panel and frame are hidden; this bitmap is both the saved file
            // and what share() sends.
            viewToBitmap();
            fragment_firstpage_ll.setVisibility(View.GONE);
            fragment_firstpage_fl.setVisibility(View.GONE);
            // The current millisecond count in the name keeps successive saves from overwriting
            // each other.
            String filename = "XXBH" + System.currentTimeMillis() + ".jpg";
            // Only success is reported; a failed save leaves no message but the finished state
            // still stands.
            if (ImageUtils.saveImageToGallery(getContext(), bitmap, filename))
                toast("图片已保存至本地");
        } else {                    //点击了关闭按钮
            restoreInit();
        }
        // Reads isFirst after the branch above changed it: 0 shows "编辑", 1 "下一步", 2 "关闭".
        action_title_other.setText(isFirst == 0 ? "编辑" : isFirst == 1 ? "下一步" : "关闭");
    }

    /**
     * Indices 1–4 select 30, 45, 60 or 90 degrees and highlight that button; 5 opens the
     * custom-angle slider instead.
     */
    private void angle(int angle) {
        compile_angle30.setTextColor(Color.parseColor(angle == 1 ? "#1E90FF" : "#000000"));
        compile_angle45.setTextColor(Color.parseColor(angle == 2 ? "#1E90FF" : "#000000"));
        compile_angle60.setTextColor(Color.parseColor(angle == 3 ? "#1E90FF" : "#000000"));
        compile_angle90.setTextColor(Color.parseColor(angle == 4 ? "#1E90FF" : "#000000"));
        compile_angle30.setBackgroundResource(angle == 1 ? R.drawable.bk_choose_jiaodu : R.drawable.bk_edittext);
        compile_angle45.setBackgroundResource(angle == 2 ? R.drawable.bk_choose_jiaodu : R.drawable.bk_edittext);
        compile_angle60.setBackgroundResource(angle == 3 ? R.drawable.bk_choose_jiaodu : R.drawable.bk_edittext);
        compile_angle90.setBackgroundResource(angle == 4 ? R.drawable.bk_choose_jiaodu : R.drawable.bk_edittext);

        // The custom slider row is visible only while index 5 is chosen.
        compile_angle_more_ll.setVisibility(angle == 5 ? View.VISIBLE : View.GONE);

        // Index 5 leaves progressAngle unchanged, so the watermark keeps its last angle until the
        // custom slider is released.
        switch (angle) {
            case 1:
                progressAngle = 30;
                break;
            case 2:
                progressAngle = 45;
                break;
            case 3:
                progressAngle = 60;
                break;
            case 4:
                progressAngle = 90;
                break;
        }
        watermark.setDegress(progressAngle);
    }

    private void font(int font) {
        // For example font(3) stores "1E90FF" and passes it to the watermark.
        colorChoose = MyApplication.colorChoose(font);
        watermark.setFontColor(colorChoose);
    }

    private void viewToBitmap() {
        bitmap = ImageUtils.viewtoBitmap(fragment_firstpage_water);
    }

    private void share() {
        ShareUtils.shareBitmap(getContext(), bitmap);
    }


    //恢复初始化状态
    private void restoreInit() {
        // Reached only when isFirst is non-zero, which edit() sets right after creating the
        // watermark, so the setters below have an instance.
        isFirst = 0;
        isPhotograph = 0;
        progressAngle = 0;
        progressSize = 16;
        colorChoose = "00FF00";
        progressTmd = 255;
        watermark.setDegress(progressAngle);
        watermark.setFontSize(progressSize);
        watermark.setFontColor(colorChoose);
        watermark.setFontClarity(progressTmd);
        bitmap = null;
        fragment_firstpage_hint.setVisibility(View.VISIBLE);
        action_title_other.setVisibility(View.INVISIBLE);
        action_title_go.setVisibility(View.VISIBLE);
        action_title_go.setText("拍照");
        action_title_other.setText("编辑");
        action_title_text.setText("信息保护");
        // A transparent background replaces the watermark drawable, so it disappears from the
        // preview.
        fragment_firstpage_text.setBackgroundColor(Color.parseColor("#00000000"));
        fragment_firstpage_fl.setVisibility(View.VISIBLE);
        fragment_firstpage_fulfil.setVisibility(View.GONE);
        fragment_firstpage_ll.setVisibility(View.GONE);

        // Clearing the text also fires afterTextChanged, which empties the watermark's content.
        compile_inputcontent.setText("");

    }


    /** 获取拍照或图片 */

    File cameraSavePath;    //拍照照片路径

    private void showOptionsDialog() {

        // The item index passed to the listener follows this order: 0 opens the camera, 1 the
        // gallery.
        String[] options = new String[]{"拍照", "选择本地图片"};

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {//在这个方法中实现事件处理
                switch (which) {
                    case 0:
                        goCamera();
                        break;
                    case 1:
                        goPhotoAlbum();
                        break;
                }
            }
        };
        new AlertDialog.Builder(this).setItems(options, listener).show();
    }

    /**
     * 选择相册图片
     */
    private void goPhotoAlbum() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);// 打开相册
        intent.setType("image/*");
        // Request code 2 is matched by the gallery branch of onActivityResult.
        startActivityForResult(intent, 2);
    }

    /**
     * 调用相机拍照
     */
    private void goCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo file is named by the current milliseconds under the external storage root and
        // kept for reading back later.
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath()
                + "/" + System.currentTimeMillis() + ".jpg");
        // From N onward a file Uri cannot be handed to another app, so a FileProvider content Uri
        // is used and read access is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName().concat(".provider"), cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 1 is matched by the camera branch of onActivityResult.
        startActivityForResult(intent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Glide.with(this).load("").into(fragment_firstpage_image);
        // On N and later the content Uri has no usable file path, so the saved File is loaded
        // directly; older devices use the file Uri's path.
        if (requestCode == 1 && resultCode == RESULT_OK) {//相机
            String file;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                file = String.valueOf(cameraSavePath);
            } else {
                file = uri.getEncodedPath();
            }
            Glide.with(this).load(file).into(fragment_firstpage_image);
            viewShow();
        } else if (requestCode == 2 && resultCode == RESULT_OK) {//相册
            // The gallery returns a content Uri, which is turned into a file path for Glide.
            String picPath = getPhotoFromPhotoAlbum.getRealPathFromUri(
                    this, data.getData());
            Glide.with(this).load(picPath).into(fragment_firstpage_image);
            viewShow();
        }
    }

    /**
     * Reveals the edit button once an image is shown.
     */
    private void viewShow() {
        fragment_firstpage_hint.setVisibility(View.GONE);
        action_title_other.setVisibility(View.VISIBLE);
    }

    public class MyEditTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable edt) {
            // Reads the field rather than edt; both hold the same text after a change.
            watermark.setContent(compile_inputcontent.getText().toString());
        }
    }


}
