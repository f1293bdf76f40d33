/*
 * Shows a collage editor for the photos passed in its Intent. onCreate decodes them on a thread
 * pool, then setupCollage gives the bitmaps to SimpleCollageView with the first template for that
 * photo count and wires up the template list, border cycling, filter list and edit buttons.
 * SimpleCollageView reports back through the CoverDelegate methods: drag callbacks drive
 * CollageCoverView with a snapshot of the block, and selection opens an edit panel backed by a
 * FilterEditor that is created per selected block and released on deselection. Saving renders the
 * collage in an AsyncTask, and replacing a photo goes through a gallery pick and onActivityResult.
 * The progress dialog, lastTouchX/lastTouchY, filterEditor and loadTask are shared by several of
 * these paths.
 */
package com.ixtatia.photocollage.photoeditor.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miritix.camera.android.filter.core.GPUImageFilter;
import com.ixtatia.photocollage.photoeditor.R;
import com.ixtatia.photocollage.photoeditor.app.data.Decoder;
import com.ixtatia.photocollage.photoeditor.app.data.Decoder.PhotoSourceBean;
import com.ixtatia.photocollage.photoeditor.app.data.FilterItem;
import com.ixtatia.photocollage.photoeditor.app.data.FilterListAdapter;
import com.ixtatia.photocollage.photoeditor.app.data.TempletAdapter;
import com.ixtatia.photocollage.photoeditor.collage.CollageCoverView;
import com.ixtatia.photocollage.photoeditor.collage.CollageLayout;
import com.ixtatia.photocollage.photoeditor.collage.SimpleCollageView;
import com.ixtatia.photocollage.photoeditor.utils.AdManager;
import com.ixtatia.photocollage.photoeditor.utils.CollageTemplates;
import com.ixtatia.photocollage.photoeditor.utils.DisplayUtils;
import com.ixtatia.photocollage.photoeditor.utils.FilterEditor;
import com.facebook.ads.interl.AdError;
import com.facebook.ads.interl.BannerAd;
import com.facebook.ads.interl.BannerAdLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼图活动Activity
 * 功能：
 * 1. 显示拼图编辑界面
 * 2. 管理模板选择和应用
 * 3. 处理拼图块的编辑操作
 * 4. 支持图片滤镜处理
 * 5. 管理图片的保存功能
 * 6. 集成广告显示功能
 * 
 * 该Activity是拼图功能的核心组件，
 * 负责整合所有拼图相关的功能模块。
 */
public class PhotoCollageActivity extends BaseActivity
        implements SimpleCollageView.CoverDelegate {

    /**
     * 照片源列表数据键名
     * 用于在Intent中传递照片源列表
     */
    private final static String KEY_DATA_PHOTOS = "extra_collage_data";

    /**
     * 保存完成请求码
     * 用于接收保存完成的回调
     */
    private static final int REQUEST_CODE_SAVE_FINISH = 50001;

    /**
     * 主拼图视图
     * 负责显示和编辑拼图
     */
    private SimpleCollageView collageView;

    /**
     * 拼图覆盖视图
     * 用于显示编辑过程中的覆盖效果
     */
    private CollageCoverView coverView;

    /**
     * 模板列表视图
     * 显示可选的拼图模板
     */
    private RecyclerView templetList;

    /**
     * 模板显示容器
     */
    private LinearLayout templetLayout;

    /**
     * 边框按钮
     * 用于切换边框样式
     */
    private ImageView borderButton;

    /**
     * 滤镜编辑器
     * 管理图片的滤镜效果
     */
    private FilterEditor filterEditor;

    /**
     * 取消编辑按钮
     */
    private ImageView editCancelButton;

    /**
     * 确认编辑按钮
     */
    private ImageView editConfirmButton;

    /**
     * 编辑名称显示
     */
    private TextView editName;

    /**
     * 编辑布局容器
     */
    private LinearLayout editLayout;

    /**
     * 边框显示距离数组
     * 定义不同边框样式的间距
     */
    private final int[] borderDistances = new int[]{
            15, 20, 25, 0
    };

    /**
     * 边框图片ID数组
     * 定义不同边框样式的图片资源
     */
    private final int[] borderImageIds = new int[]{
            R.mipmap.collage_border_s, R.mipmap.collage_border_m,
            R.mipmap.collage_border_l, R.mipmap.collage_border_none,
    };

    /**
     * 上一次触摸点的X坐标
     */
    private float lastTouchX;

    /**
     * 上一次触摸点的Y坐标
     */
    private float lastTouchY;

    /**
     * 当前选中的边框索引
     */
    private int borderIndex;

    /**
     * 位图加载任务
     */
    private AsyncTask loadTask;

    /**
     * 进度对话框
     */
    private ProgressDialog progressDialog;

    /**
     * 滤镜调整栏
     */
    private AppCompatSeekBar intensitySeekBar;

    /**
     * 画廊按钮
     * 用于选择新图片
     */
    private ImageView galleryButton;

    /**
     * 旋转按钮
     */
    private ImageView rotateButton;

    /**
     * 水平翻转按钮
     */
    private ImageView flipHorizontalButton;

    /**
     * 垂直翻转按钮
     */
    private ImageView flipVerticalButton;

    /**
     * 数据容器布局
     */
    private FrameLayout dataLayout;

    /**
     * 广告容器布局
     */
    LinearLayout adLayout;

    /**
     * 源位图列表
     */
    private List<Bitmap> sourceBitmaps;

    /**
     * 照片源列表
     */
    private List<Decoder.PhotoSourceBean> photoSources;

    /**
     * 滤镜列表适配器
     */
    protected FilterListAdapter filterAdapter;

    /**
     * 确认退出对话框
     */
    private AlertDialog exitDialog;

    /**
     * 图片数量
     */
    private int bitmapCount;

    String dummyText = "dsadffg";

    /**
     * 页面视图列表
     */
    protected ArrayList<View> pageViews = new ArrayList<View>();

    /**
     * 模板适配器
     */
    private TempletAdapter templetAdapter;

    /**
     * 列表视图列表
     */
    protected ArrayList<RecyclerView> recyclerViews = new ArrayList<RecyclerView>();

    /**
     * 广告加载监听器
     * 处理广告显示相关事件
     */
    private BannerAdLoadListener adLoadListener = new BannerAdLoadListener() {

        /**
         * 广告点击回调
         */
        @Override
        public void onAdClicked() {
        }

        /**
         * 广告加载完成回调
         * @param ad 加载完成的广告对象
         */
        @Override
        public void onAdLoaded(final BannerAd ad) {
            // runOnUiThread runs the Runnable at once when called on the UI thread and posts it
            // otherwise, so the banner is attached to adLayout on the UI thread either way.
            PhotoCollageActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad.showAd(adLayout);
                }
            });
        }

        /**
         * 广告加载错误回调
         * @param error 错误信息
         */
        @Override
        public void onError(AdError error) {
        }
    };


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is put under KEY_DATA_PHOTOS by launchCollage. A missing or empty list ends the
        // activity before any layout is set, so on that path no view field or loadTask is ever
        // assigned, which is why onDestroy null-checks them.
        photoSources = getIntent().getParcelableArrayListExtra(KEY_DATA_PHOTOS);
        if (photoSources == null || photoSources.size() == 0) {
            Toast.makeText(this, R.string.load_image_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The layout must be inflated before initViews, because every findViewById there looks
        // into it.
        setContentView(R.layout.collage_main);
        initViews();

        // The task runs on AsyncTask.THREAD_POOL_EXECUTOR instead of the default serial executor,
        // so decoding does not wait in line behind tasks started with plain execute().
        loadTask = new AsyncTask<ArrayList<PhotoSourceBean>, Void, ArrayList<Bitmap>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the UI thread before doInBackground, so the spinner is on
                // screen for the whole decode.
                showProgressDialog();
            }

            @Override
            protected ArrayList<Bitmap> doInBackground(ArrayList<PhotoSourceBean>[] params) {
                return decodeInBackground(params);
            }

            protected ArrayList<Bitmap> decodeInBackground(ArrayList<PhotoSourceBean>[] params) {
                // The single element of params is the photoSources list wrapped at the execute
                // call, so every source is decoded in one call.
                return Decoder.decodeSources(params[0]);
            }

            @Override
            protected void onPostExecute(ArrayList<Bitmap> bitmaps) {
                onBitmapsDecoded(bitmaps);
            }

            protected void onBitmapsDecoded(ArrayList<Bitmap> bitmaps) {
                super.onPostExecute(bitmaps);
                dismissProgressDialog();
                // Any count mismatch is treated as a failure; for example, three sources that
                // yield two bitmaps end the activity. Blocks are matched to photoSources and
                // sourceBitmaps by index, and onActivityResult later updates both lists at the
                // same index.
                if (bitmaps == null || bitmaps.size() != photoSources.size()) {
                    // The toast is skipped once the activity is finishing, and anything thrown
                    // while showing it is swallowed, so finish() is still reached.
                    try {
                        if (!isFinishing()) {
                            Toast.makeText(PhotoCollageActivity.this, R.string.load_image_failed, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Throwable e) {
                        // ignore
                    }
                    finish();
                    return;
                }
                sourceBitmaps = bitmaps;
                // bitmapCount decides which templates setupCollage asks CollageTemplates for.
                bitmapCount = sourceBitmaps.size();
                setupCollage();
            }
        };
        // The raw ArrayList array is needed to pass photoSources as the generic varargs parameter;
        // it arrives as params[0].
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[]{(ArrayList) photoSources});
    }

    /**
     * 初始化视图组件
     * 1. 获取各个UI组件的引用
     * 2. 设置广告加载监听器
     */
    private void initViews() {
        collageView = findViewById(R.id.simple_collage_view);
        borderButton = findViewById(R.id.collage_border);
        templetLayout = findViewById(R.id.templet_layout);
        templetList = findViewById(R.id.templet_list);
        editCancelButton = findViewById(R.id.edit_cancel);
        editConfirmButton = findViewById(R.id.edit_confirm);
        editName = findViewById(R.id.edit_name);
        coverView = findViewById(R.id.collage_cover);
        editLayout = findViewById(R.id.edit_layout);
        // editOperation is declared further down. It is the row that takes turns with
        // intensitySeekBar in updateIntensityBar and onBlockDeselected.
        editOperation = findViewById(R.id.edit_operation);

        dataLayout = findViewById(R.id.data_layout);
        intensitySeekBar = findViewById(R.id.filter_Intensity_seekbar);

        galleryButton = findViewById(R.id.gallery);
        rotateButton = findViewById(R.id.rotate);
        flipHorizontalButton = findViewById(R.id.filp_h);
        flipVerticalButton = findViewById(R.id.filp_v);
        adLayout = findViewById(R.id.ad_layout);

        // The listener reads adLayout when a banner loads, so adLayout is looked up just above
        // this registration.
        AdManager.getInstance().setAdListener(adLoadListener);
    }

    /**
     * 设置拼图功能
     * 包括模板设置、滤镜设置和点击事件监听
     */
    private void setupCollage() {
        /**
         * 获取支持的拼图模板列表
         * 根据图片数量生成可用的模板
         * 设置拼图视图的源图片和模板
         */
        ArrayList<CollageLayout> templets = CollageTemplates.getTemplatesByCount(bitmapCount);
        // The source bitmaps must be set before the first template is applied. templets.get(0) is
        // the starting layout for this photo count.
        collageView.setSourceBitmaps(sourceBitmaps);
        collageView.setTemplet(templets.get(0));
        collageView.setCoverDelegate(this);
        // Index 0 starts the border cycle at borderImageIds[0] with a distance of 15, so the
        // button icon and the spacing stay in step.
        borderIndex = 0;
        borderButton.setImageResource(borderImageIds[borderIndex]);
        collageView.setDistanceProgress(borderDistances[borderIndex]);
        // A horizontal, non-reversed list of templates.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        templetList.setLayoutManager(layoutManager);

        int startEndDistance = getResources().getDimensionPixelSize(R.dimen.collage_start_end_distance);
        int centerDistance = getResources().getDimensionPixelSize(R.dimen.collage_center_distance);

        // The first item gets startEndDistance on its left, the last gets centerDistance on its
        // left and startEndDistance on its right, and the others get centerDistance on their left.
        templetList.addItemDecoration(new ItemSpacingDecoration(startEndDistance, startEndDistance, centerDistance));

        templetAdapter = new TempletAdapter(this, templets, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler expects the clicked item view's tag to hold that item's
                // CollageLayout. The adapter highlight and the collage layout are both updated
                // from it.
                CollageLayout layout = (CollageLayout) v.getTag();
                templetAdapter.selectTemplet(layout);
                collageView.setTemplet(layout);
            }
        });
        templetList.setAdapter(templetAdapter);
        coverView.setListener(new CollageCoverView.VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                // Change flags on collageView are cleared only when the cover becomes hidden, not
                // when it is shown.
                if (!visible) {
                    collageView.clearChangeFlags();
                }
            }
        });

        // setupFilters uses dataLayout and intensitySeekBar, which are set in initViews.
        setupFilters();

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.collage_border) {
                    // The border index wraps over the four entries. From index 2 a click gives 3,
                    // which is the none image with distance 0, and the next click gives 4 % 4 = 0,
                    // which is the small image with distance 15.
                    borderIndex++;
                    borderIndex %= borderImageIds.length;
                    borderButton.setImageResource(borderImageIds[borderIndex]);
                    collageView.setDistanceProgress(borderDistances[borderIndex]);
                } else if (id == R.id.rotate) {
                    // Rotates the selected block by 90 per click.
                    collageView.rotateSelected(90);
                } else if (id == R.id.filp_h) {
                    // true flips the selected block horizontally; the filp_v branch passes false
                    // for a vertical flip.
                    collageView.flipSelected(true);
                } else if (id == R.id.edit_cancel) {
                    showExitDialog();
                } else if (id == R.id.edit_confirm) {
                    // If the exit dialog is still open, it is closed before saving so that it does
                    // not sit over the progress dialog.
                    if (exitDialog != null && exitDialog.isShowing()) {
                        exitDialog.dismiss();
                    }
                    saveCollage();
                } else if (id == R.id.filp_v) {
                    collageView.flipSelected(false);
                } else if (id == R.id.gallery) {
                    // Request code 1001 is the one onActivityResult checks to replace a photo.
                    GalleryActivity.startPickForResult(PhotoCollageActivity.this, 1001);
                    AdManager.getInstance().showInterstitial();
                }
            }
        };
        // One listener serves all seven buttons and tells them apart by view id.
        editConfirmButton.setOnClickListener(onClickListener);
        galleryButton.setOnClickListener(onClickListener);
        flipVerticalButton.setOnClickListener(onClickListener);
        borderButton.setOnClickListener(onClickListener);
        editCancelButton.setOnClickListener(onClickListener);
        rotateButton.setOnClickListener(onClickListener);
        flipHorizontalButton.setOnClickListener(onClickListener);
    }

    /**
     * 活动销毁时的清理工作
     * 1. 取消正在执行的后台任务
     * 2. 释放滤镜适配器资源
     * 3. 清除源位图
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling with true interrupts the running decode.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // A cancelled task never reaches the dismissal in its onPostExecute.
        dismissProgressDialog();
        if (filterAdapter != null) {
            // Called with true here, while onBlockDeselected passes false.
            filterAdapter.releaseIcons(true);
        }
        if (collageView != null) {
            // collageView is null only when onCreate ended before initViews.
            collageView.clearSourceBitmaps();
        }
        if (filterEditor != null) {
            // filterEditor exists only while a block is selected. It is released and set to null
            // so that late filter or seek bar callbacks find no editor.
            filterEditor.release();
            filterEditor = null;
        }
    }

    /**
     * 响应拼图块的拖动事件
     * 1. 计算拖动后的位置
     * 2. 创建拖动效果的截图
     * 3. 更新覆盖视图的显示
     *
     * @param block 被拖动的拼图块
     * @param x     触摸点X坐标
     * @param y     触摸点Y坐标
     * @param dx    X方向偏移量
     * @param dy    Y方向偏移量
     */
    @Override
    public void onBlockDrag(SimpleCollageView.CollageBlockView block, float x, float y, float dx, float dy) {
        // Stores the touch point so that onSelectionMove can measure the offset from it.
        lastTouchX = x;
        lastTouchY = y;

        // fromBound keeps the block's current rect, bound is that rect moved by dx/dy, and toBound
        // has the same size but is centred on the touch point and shifted by the collage's
        // left/top.
        RectF bound = DisplayUtils.getBlockRect(block);
        RectF fromBound = new RectF(bound);
        bound.offset(dx, dy);
        float halfWidth = bound.width() / 2;
        float halfHeight = bound.height() / 2;

        RectF collageRect = collageView.getViewRect();
        // For a 200x100 block touched at (50, 40) with a collage origin of (10, 20), the centred
        // rect (-50, -10, 150, 90) becomes (-40, 10, 160, 110).
        RectF toBound = new RectF(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
        toBound.offset(collageRect.left, collageRect.top);
        // The snapshot of the dragged block becomes the cover image that animates between the
        // three rects.
        Bitmap smallBitmap = block.createSnapshot(200);
        coverView.setImageBitmap(smallBitmap);
        coverView.startShowAnimation(bound, toBound, fromBound);
    }

    /**
     * 设置滤镜功能
     * 1. 获取默认滤镜列表
     * 2. 创建滤镜适配器
     * 3. 设置滤镜选择监听器
     * 4. 设置滤镜强度调节监听
     */
    private void setupFilters() {
        List<FilterItem> filters = FilterItem.getDefaultFilters();
        filterAdapter = new FilterListAdapter(this, 3, filters, new FilterListAdapter.FilterSelectListener() {
            @Override
            public void onFilterSelected(GPUImageFilter filter, int position, boolean selectionChanged) {
                // Filter taps with no block selected are ignored, since filterEditor is only
                // created in onBlockSelected.
                if (filterEditor == null) {
                    return;
                }
                filterEditor.setFilter(filter);
                updateIntensityBar(selectionChanged);
            }
        });

        // Only one filter page is built. It is pageViews.get(0) and the only child of dataLayout.
        View page = createFilterPage(filterAdapter);
        pageViews.add(page);

        dataLayout.removeAllViews();
        dataLayout.addView(pageViews.get(0));
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (filterEditor != null) {
                    // Progress 0 to 100 maps to an intensity of 0 to 1, so 75 gives 0.75. This
                    // also fires when updateIntensityBar calls setProgress with a new value, which
                    // writes the clamped value back to the editor.
                    filterEditor.setIntensity(intensitySeekBar.getProgress() / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * 编辑操作视图
     * 与滤镜强度调节栏交替显示
     */
    private View editOperation;

    private void updateIntensityBar(boolean selectionChanged) {
        // Filters without intensity always bring the operation row back and hide the bar.
        boolean hasIntensity = filterEditor.isIntensitySupported();

        if (!hasIntensity) {
            editOperation.setVisibility(View.VISIBLE);
            intensitySeekBar.setVisibility(View.GONE);
        } else {
            // When the picked filter with intensity is tapped again, visibility toggles between the
            // operation row and the bar. On a new selection, visibility is left alone and only the
            // progress is refreshed.
            if (!selectionChanged) {
                // Tapping the already-chosen filter with intensity again toggles between the bar
                // and the operation row.
                if (intensitySeekBar.getVisibility() == View.VISIBLE) {
                    editOperation.setVisibility(View.VISIBLE);
                    intensitySeekBar.setVisibility(View.GONE);
                } else {
                    editOperation.setVisibility(View.GONE);
                    intensitySeekBar.setVisibility(View.VISIBLE);
                }
            }
        }
        if (hasIntensity) {
            // Intensity is scaled and clamped to the bar range and then truncated. For example,
            // 0.426 gives 42, 1.3 gives 100 and -0.2 gives 0.
            int progress = (int) Math.min(100, Math.max(0, filterEditor.getIntensity() * 100));
            intensitySeekBar.setProgress(progress);
        }
    }

    private View createFilterPage(RecyclerView.Adapter adapter) {
        // Inflated with no parent, because dataLayout.addView attaches it later.
        View pageView = LayoutInflater.from(this).inflate(R.layout.filter_recycle_layout, null);
        RecyclerView recyclerView = pageView.findViewById(R.id.recylerview);
        // Each created list is also kept in recyclerViews.
        recyclerViews.add(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // Having no item animator means changes to a filter item are shown without the default
        // change animation.
        recyclerView.setItemAnimator(null);
        return pageView;
    }


    /**
     * 响应拼图块开始拖动事件
     * 以触摸点为中心放大拼图块截图并显示在覆盖视图上
     *
     * @param block 被拖动的拼图块
     * @param x     触摸点X坐标
     * @param y     触摸点Y坐标
     */
    @Override
    public void onBlockDragStart(SimpleCollageView.CollageBlockView block, float x, float y) {
        lastTouchX = x;
        lastTouchY = y;
        // The block rect is scaled by 1.1 around the touch point moved by the collage's left/top.
        // A 100x100 rect at the origin with pivot (50, 50) becomes (-5, -5, 105, 105).
        RectF bound = DisplayUtils.getBlockRect(block);
        Matrix matrix = new Matrix();
        RectF collageRect = collageView.getViewRect();
        matrix.postScale(1.1f, 1.1f, x + collageRect.left, y + collageRect.top);
        RectF toBound = new RectF();
        matrix.mapRect(toBound, bound);
        Bitmap smallBitmap = block.createSnapshot(200);
        coverView.setImageBitmap(smallBitmap);
        // The cover starts at the block's own rect, grows to the scaled rect, and keeps the
        // original rect as its origin.
        coverView.startShowAnimation(bound, toBound, bound);
    }

    /**
     * 响应拼图块选中事件
     * 显示编辑布局并为选中的拼图块创建滤镜编辑器
     *
     * @param selectedBlock 被选中的拼图块
     */
    @Override
    public void onBlockSelected(SimpleCollageView.CollageBlockView selectedBlock) {
        // When the edit panel is already open, a selection closes it instead of switching to the
        // new block.
        if (editLayout.getVisibility() == View.VISIBLE) {
            onBlockDeselected();
        } else {
            editLayout.setVisibility(View.VISIBLE);
            templetLayout.setVisibility(View.GONE);

            // Each selection gets its own FilterEditor over that block's source bitmap. When a
            // filtered frame is ready, its result is read at once and the block's bitmaps are
            // replaced on the UI thread.
            filterEditor = new FilterEditor(selectedBlock.getSourceBitmap(), new FilterEditor.EditCallback() {
                @Override
                public void onFrameReady() {
                    final Bitmap newBitmap = filterEditor.getResultBitmap();
                    PhotoCollageActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            collageView.replaceFilterBitmap(newBitmap, newBitmap);
                        }
                    });
                }
            }, true);
            // Shows the editor's source and result bitmaps in the block straight away, before any
            // filter is applied.
            collageView.replaceFilterBitmap(filterEditor.getSourceBitmap(), filterEditor.getResultBitmap());
        }
    }

    /**
     * 响应拼图变更完成事件
     * 隐藏覆盖视图
     */
    @Override
    public void onChangeDone() {
        // Hides the cover once SimpleCollageView reports that the change has finished.
        coverView.setShow(false);
    }

    /**
     * 启动拼图活动
     *
     * @param context 上下文环境
     * @param photos   照片源列表
     */
    public static void launchCollage(Context context, ArrayList<Decoder.PhotoSourceBean> photos) {
        Intent intent = new Intent(context, PhotoCollageActivity.class);
        // Uses the key that onCreate reads with getParcelableArrayListExtra.
        intent.putParcelableArrayListExtra(KEY_DATA_PHOTOS, photos);
        context.startActivity(intent);
    }

    /**
     * 响应拼图块取消选中事件
     * 隐藏编辑布局并恢复模板选择界面
     */
    @Override
    public void onBlockDeselected() {
        // The visibility check makes a second call do nothing, and it keeps filterEditor.release
        // from being reached when no block was selected.
        if (editLayout.getVisibility() == View.VISIBLE) {
            editLayout.setVisibility(View.GONE);
            templetLayout.setVisibility(View.VISIBLE);
            // Restores the operation row and hides the bar so that the next selection starts from
            // the same state.
            editOperation.setVisibility(View.VISIBLE);
            intensitySeekBar.setVisibility(View.GONE);
            collageView.clearSelection();
            if (filterAdapter != null) {
                filterAdapter.reset();
                filterAdapter.releaseIcons(false);
            }
            // Releases the editor built in onBlockSelected and drops it, so filter and seek bar
            // callbacks ignore input until the next selection.
            filterEditor.release();
            filterEditor = null;
        }
    }

    /**
     * 响应选中块移动事件
     * 更新覆盖视图的显示位置
     *
     * @param toX X方向移动量
     * @param toY Y方向移动量
     */
    @Override
    public void onSelectionMove(float toX, float toY) {
        // The offset is measured from the touch point stored by the last drag callback. A last
        // touch of (50, 40) and a move to (80, 25) gives (30, -15).
        float dx = toX - lastTouchX;
        float dy = toY - lastTouchY;
        coverView.setOffset(dx, dy);
    }

    /**
     * 响应拼图块拖动取消事件
     * 隐藏覆盖视图
     */
    @Override
    public void onChangeCancelled() {
        // The cover animates out instead of being hidden at once as in onChangeDone.
        coverView.animateGone();
    }

    /**
     * 保存接口回调
     * 用于处理图片保存完成后的操作
     */
    public interface SaveCallback {
        /**
         * Passed to DisplayUtils.saveBitmap by saveCollage, together with the saved image's Uri.
         */
        void onSaved(boolean success, Uri savedUri);
    }

    /**
     * 源选择监听器
     */
    public interface SourceSelectListener {
        /**
         * 选择源回调
         *
         * @param sourceIcon 图片源的预览图标
         * @param source     选中的图片源信息
         */
        void onSourceSelected(Drawable sourceIcon, PhotoSourceBean source);
    }

    /**
     * 保存拼图图片
     * 在后台线程中执行保存操作
     */
    private void saveCollage() {
        // The collage bitmap is rendered on the UI thread at the execute call, and only the
        // writing happens in the background.
        AsyncTask<Bitmap, Void, Boolean> task = new AsyncTask<Bitmap, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                showProgressDialog();
            }

            @Override
            protected Boolean doInBackground(Bitmap[] params) {
                return saveInBackground(params);
            }

            protected Boolean saveInBackground(Bitmap[] params) {
                Bitmap bitmap = params[0];
                // The Boolean returned by saveBitmap becomes the task result that onSavedResult
                // checks.
                return DisplayUtils.saveBitmap(PhotoCollageActivity.this, bitmap, new SaveCallback() {
                    @Override
                    public void onSaved(boolean success, final Uri savedUri) {
                        // A failed save is reported by onSavedResult. isFinishing is checked before
                        // posting and again on the UI thread, since the activity can finish in between.
                        if (success && !isFinishing()) {
                            // The Runnable checks isFinishing again, because the activity can
                            // start finishing between the post and the run.
                            PhotoCollageActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        Toast.makeText(PhotoCollageActivity.this, R.string.success, Toast.LENGTH_SHORT).show();
                                        // The completion screen reports back through
                                        // REQUEST_CODE_SAVE_FINISH, and onActivityResult finishes
                                        // this activity when that result is RESULT_OK.
                                        PhotoSaveCompleteActivity.start(PhotoCollageActivity.this, savedUri, REQUEST_CODE_SAVE_FINISH);
                                        AdManager.getInstance().showInterstitial();
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                onSavedResult(isSuccess);
            }

            protected void onSavedResult(Boolean isSuccess) {
                // The spinner is dismissed whether the save succeeded or failed, and only a
                // failure shows a toast here.
                dismissProgressDialog();
                if (!isSuccess) {
                    Toast.makeText(PhotoCollageActivity.this, R.string.save_failed, Toast.LENGTH_SHORT).show();
                }
            }
        };
        // execute uses AsyncTask's default executor, unlike the decode in onCreate.
        task.execute(new Bitmap[]{collageView.getCollageBitmap()});
    }

    /**
     * 显示进度对话框
     * 在后台任务执行时显示加载状态
     */
    public void showProgressDialog() {
        // The first call creates the dialog, and createProgressDialog already shows it. Later
        // calls show the same instance again. Anything thrown is printed and not rethrown.
        try {
            if (progressDialog == null) {
                progressDialog = createProgressDialog(this, false, false);
            } else {
                progressDialog.show();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 关闭进度对话框
     * 后台任务完成后隐藏加载状态
     */
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                // Dismissing keeps the instance, so the next showProgressDialog reuses it.
                progressDialog.dismiss();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * 创建进度对话框
     *
     * @param context  上下文环境
     * @param cancelable 是否可取消
     * @param outsideCancel 点击外部是否可取消
     * @return 创建的进度对话框
     */
    public static ProgressDialog createProgressDialog(Context context, boolean cancelable, boolean outsideCancel) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.progress_bar, null, false);
        // Builds a spinner dialog whose cancel behaviour comes from the two flags. The callers
        // here pass false for both, so it stays up until dismissProgressDialog.
        ProgressDialog dialog = new ProgressDialog(context, ProgressDialog.THEME_TRADITIONAL);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideCancel);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        // setContentView is called after show(), so the returned dialog is already on screen with
        // the custom layout filling the width and centred.
        dialog.show();
        dialog.setContentView(v, layoutParams);
        return dialog;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up and consumed, so it asks for confirmation instead of closing
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void showExitDialog() {
        // The dialog is built once and kept. It can be closed with back but not by touching
        // outside it.
        if (exitDialog == null) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exitDialog.dismiss();
                }
            });
            builder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Exit finishes the activity and then requests an interstitial from AdManager.
                    PhotoCollageActivity.this.finish();
                    AdManager.getInstance().showInterstitial();
                }
            });
            builder.setMessage(R.string.edit_exit_dialog_content);
            exitDialog = builder.create();
            exitDialog.setCancelable(true);
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.show();
        } else {
            exitDialog.show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the completion screen finishes this activity. The code below still
        // runs, but it only acts on code 1001.
        if (requestCode == REQUEST_CODE_SAVE_FINISH && resultCode == Activity.RESULT_OK) {
            finish();
        }
        // Every path below needs the returned Intent.
        if (data == null) {
            return;
        }
        if (requestCode == 1001) {
            // The gallery returns the picked source under Intent.EXTRA_SUBJECT.
            final PhotoSourceBean source = data.getParcelableExtra(Intent.EXTRA_SUBJECT);
            if (source == null) {
                return;
            }
            // Assigned to loadTask so that onDestroy cancels this decode too.
            loadTask = new AsyncTask<Object, Void, Bitmap>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog();
                }

                @Override
                protected Bitmap doInBackground(Object[] params) {
                    return decodeInBackground(params);
                }

                protected Bitmap decodeInBackground(Object[] params) {
                    // params holds the picked source and the boxed template number, in the order
                    // given at execute.
                    return Decoder.decodeSource((PhotoSourceBean) params[0], (Integer) params[1]);
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    onBitmapDecoded(result);
                }

                protected void onBitmapDecoded(Bitmap result) {
                    super.onPostExecute(result);
                    dismissProgressDialog();
                    if (result == null) {
                        return;
                    }
                    if (collageView != null) {
                        // replaceSourceBitmap returns the index of the replaced block, and a
                        // negative value means nothing was replaced. On success, photoSources and
                        // sourceBitmaps are updated at the same index so they stay aligned with
                        // the blocks.
                        int index = collageView.replaceSourceBitmap(result);
                        if (index >= 0) {
                            photoSources.set(index, source);
                            sourceBitmaps.set(index, result);
                        }
                    }
                }
            };
            // getTempletNumber is autoboxed to the Integer that decodeInBackground casts back.
            loadTask.execute(source, collageView.getTempletNumber());
        }
    }


    /**
     * 自定义RecyclerView的间距装饰器
     * 用于设置RecyclerView中Item之间的间隔
     */
    public static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * Pixel gaps: before the first item, after the last item, and before every other item.
         */
        private int startSpacing;
        private int endSpacing;
        private int centerSpacing;


        public ItemSpacingDecoration(int startSpacing, int endSpacing, int centerSpacing) {
            this.startSpacing = startSpacing;
            this.endSpacing = endSpacing;
            this.centerSpacing = centerSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets depend only on the item's adapter position. With 5 items, start 16 and
            // center 8, position 0 gets left 16, positions 1 to 3 get left 8, and position 4 gets
            // left 8 and right 16.
            super.getItemOffsets(outRect, view, parent, state);
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            int itemPosition = parent.getChildAdapterPosition(view);
            int itemCount = layoutManager.getItemCount();
            if (itemPosition == 0) {
                outRect.left = startSpacing;
            } else if (itemPosition == itemCount - 1) {
                outRect.left = centerSpacing;
                outRect.right = endSpacing;
            } else {
                outRect.left = centerSpacing;
            }

        }
    }
}
