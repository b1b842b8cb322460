/*
 * Lets the user pick device images grouped by folder, or take a new photo, and returns the chosen
 * file paths to the caller. initData reads the select mode and limit from the intent, builds the
 * folder list with the all-images folder first, and sets up the photo grid adapter. initListeners
 * then sends grid taps to the camera or to a single-select return, folder taps to swapping the
 * grid's photos, and selection changes to the title counter. Every result goes through
 * returnResult, which sets RESULT_OK and finishes.
 */
package cn.lanvelin.circle.modular.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanvelin.circle.R;
import cn.lanvelin.circle.basic.BaseMvpActivity;
import cn.lanvelin.circle.basic.Presenter;
import cn.lanvelin.circle.modular.adapter.FolderAdapter;
import cn.lanvelin.circle.modular.adapter.PhotoPickerAdapter;
import cn.lanvelin.circle.modular.entity.PhotoFloder;
import cn.lanvelin.circle.util.ImageUtils;
import cn.lanvelin.circle.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 本地图片选择：按文件夹列出设备上的图片，可拍照。
 * 参数 is_show_camera 是否显示拍照，select_mode 0单选 1多选，max_num 多选时最多张数；
 * 选中的图片路径以 "picker_result" 返回
 */
public class PhotoPickerActivity extends BaseMvpActivity {
    private static final String EXTRA_SHOW_CAMERA = "is_show_camera";
    private static final String EXTRA_SELECT_MODE = "select_mode";
    private static final String EXTRA_MAX_NUM = "max_num";
    private static final String KEY_RESULT = "picker_result";

    /**
     * Value of select_mode meaning multi-select; any other value, including the default 0, is
     * treated as single select.
     */
    private static final int MODE_MULTI = 1;
    /**
     * Request code checked in onActivityResult to pick out the camera result.
     */
    private static final int REQUEST_CAMERA = 1;

    private GridView photoGrid;
    private ListView folderList;
    private TextView folderName;

    private PhotoPickerAdapter photoAdapter;
    /**
     * The same list is handed to FolderAdapter, and the folder click handler looks up the tapped
     * row by its position in this list.
     */
    private List<PhotoFloder> folders;
    private int selectMode;
    private int maxNum;
    /**
     * 拍照时预先在媒体库中建好的图片
     */
    private Uri cameraUri;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_picker;
    }

    @Override
    protected Presenter createPresenter() {
        // No presenter: this screen does all of its work itself.
        return null;
    }

    @Override
    protected void initPromptLayout() {
        super.initPromptLayout();
        setTitleLeftIcon(R.string.btn_back);
        setMainTitle("选择图片");
        setTitleBackground(R.color.main_title_bg_color);
        setAllTitleColor(R.color.color_white);
        photoGrid = findViewById(R.id.photo_grid);
        folderList = findViewById(R.id.folder_list);
        folderName = findViewById(R.id.folder_name);
    }

    @Override
    protected void initData() {
        super.initData();
        // Without extras the screen is single select with a limit of 9 images.
        selectMode = getIntent().getIntExtra(EXTRA_SELECT_MODE, 0);
        maxNum = getIntent().getIntExtra(EXTRA_MAX_NUM, 9);

        // "所有图片"排在第一个并默认选中
        Map<String, PhotoFloder> folderMap = ImageUtils.getPhotoFolders(this);
        folders = new ArrayList<>();
        // remove takes the all-images entry out of the map so the addAll below adds only the real
        // folders; getPhotoFolders must return an entry under this key, or allFolder is null here.
        PhotoFloder allFolder = folderMap.remove("所有图片");
        allFolder.setSelected(true);
        // 文件夹列表以第一张图片为封面，所以没有图片时不列出
        if (!allFolder.getPhotoList().isEmpty()) {
            folders.add(allFolder);
        }
        folders.addAll(folderMap.values());

        // The grid starts on the all-images list even when that folder is left out of the folder
        // list for being empty.
        photoAdapter = new PhotoPickerAdapter(this, allFolder.getPhotoList());
        photoAdapter.setShowCamera(getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false));
        photoAdapter.setMode(selectMode);
        photoAdapter.setMaxCount(maxNum);
        photoGrid.setAdapter(photoAdapter);
        folderName.setText(allFolder.getName());
        folderList.setAdapter(new FolderAdapter(this, folders));

        if (selectMode == MODE_MULTI) {
            // The counter starts at zero, for example 完成(0/9) with the default limit, and
            // onSelectChanged rewrites it after each change.
            setTitleRightText("完成(0/" + maxNum + ")");
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 多选时图片的点击由adapter处理，这里只有拍照格和单选
                if (photoAdapter.getPhoto(position) == null) {
                    openCamera();
                } else if (selectMode != MODE_MULTI) {
                    // In single select one tap returns a list of one path at once.
                    ArrayList<String> result = new ArrayList<>();
                    result.add(photoAdapter.getPhoto(position).getPath());
                    returnResult(result);
                }
            }
        });
        photoAdapter.setOnSelectChangeListener(new PhotoPickerAdapter.OnSelectChangeListener() {
            @Override
            public void onSelectChanged() {
                // Reads the adapter's current selection size each time, so 3 picked out of 9 shows
                // 完成(3/9).
                setTitleRightText("完成(" + photoAdapter.getSelectedPaths().size() + "/" + maxNum + ")");
            }
        });
        folderName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoFloder folder = folders.get(position);
                // Compares by reference so only the tapped folder ends up selected.
                for (PhotoFloder f : folders) {
                    f.setSelected(f == folder);
                }
                ((FolderAdapter) folderList.getAdapter()).notifyDataSetChanged();
                // setPhotos swaps the grid's list and notifyDataSetChanged then redraws it.
                photoAdapter.setPhotos(folder.getPhotoList());
                photoAdapter.notifyDataSetChanged();
                folderName.setText(folder.getName());
                folderList.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 多选时的“完成”
     */
    @Override
    protected void onTitleRightClick(View v) {
        // Checks both null and empty so the done button never returns an empty result.
        if (photoAdapter.getSelectedPaths() == null || photoAdapter.getSelectedPaths().isEmpty()) {
            ToastUtil.showToast("请选择图片");
            return;
        }
        // Copies into a new ArrayList because putStringArrayListExtra takes an ArrayList.
        returnResult(new ArrayList<>(photoAdapter.getSelectedPaths()));
    }

    /**
     * 拍照：照片直接写入媒体库中新建的图片
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null result means no app handles ACTION_IMAGE_CAPTURE, so nothing is inserted into the
        // media store.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.showToast("无法打开相机");
            return;
        }
        // An empty image row is inserted first and its Uri passed as EXTRA_OUTPUT, so the camera
        // app writes the photo into that row; the Uri is kept for onActivityResult.
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and the case where no camera Uri was recorded.
        if (requestCode != REQUEST_CAMERA || cameraUri == null) {
            return;
        }
        if (resultCode != RESULT_OK) {
            // 取消拍照时删掉预先建好的空图片
            getContentResolver().delete(cameraUri, null, null);
            return;
        }
        // Reads the file path of the inserted image from its DATA column; if the cursor has no
        // row, nothing is returned and the screen stays open.
        Cursor cursor = getContentResolver().query(cameraUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ArrayList<String> result = new ArrayList<>();
                result.add(cursor.getString(0));
                returnResult(result);
            }
            cursor.close();
        }
    }

    /**
     * Stores the paths under picker_result; the camera and single-tap paths always pass a list of
     * one.
     */
    private void returnResult(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(KEY_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }
}
