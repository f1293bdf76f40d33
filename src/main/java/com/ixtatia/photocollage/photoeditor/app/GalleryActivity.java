/*
 * Photo picker with two pages, AlbumFragment2 and AlbumFragment, shown in a tabbed ViewPager above
 * a banner ad. The type_enter extra picks the mode. With 0, up to nine tapped photos build up in a
 * tray, and the start button hands them to PhotoCollageActivity. With 1, the first tapped photo
 * goes back to the caller as the result. Both fragments report taps through onSourceSelected. Back
 * first leaves a fragment's selection state or closes its photo list. Only then does it open the
 * ExitActivity chain, whose RESULT_OK under 60001 finishes this screen. Missing permissions are
 * requested on every onStart.
 */
package com.ixtatia.photocollage.photoeditor.app;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.ixtatia.photocollage.photoeditor.R;
import com.ixtatia.photocollage.photoeditor.app.data.Decoder;
import com.ixtatia.photocollage.photoeditor.app.fragment.AlbumFragment;
import com.ixtatia.photocollage.photoeditor.app.fragment.AlbumFragment2;
import com.ixtatia.photocollage.photoeditor.utils.AdManager;
import com.ixtatia.photocollage.photoeditor.utils.DisplayUtils;
import com.facebook.ads.interl.AdError;
import com.facebook.ads.interl.BannerAd;
import com.facebook.ads.interl.BannerAdLoadListener;

import java.util.ArrayList;
import java.util.List;

//图库界面
public class GalleryActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener, PhotoCollageActivity.SourceSelectListener {
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager viewPager;//滑动的区域
    /**
     * Read once in onCreate, defaulting to 0. Any value other than 0 or 1 sets no photo listeners
     * and leaves selectedPhotos null.
     */
    private int enterType;//界面类型: 0 拼图选择, 1 单张照片选择
    private TabPagerAdapter pagerAdapter;//滑动的区域适配器
    private AlbumFragment2 photoFragment;//我的相册界面
    private AlbumFragment albumFragment;//所有相册界面
    private TextView startButton, collageNumberText;//"开始"，"照片数量"
    private View selectPhotoLayout;//选择数量和开始布局
    private LinearLayout selectedPhotosLayout;//选择的照片面板
    double ratio = 1.231;

    /**
     * Index 0 holds AlbumFragment2 and index 1 holds AlbumFragment. The tab callback casts index 1
     * directly, so this order must hold. The pager adapter shares this same list.
     */
    private List<Fragment> fragments = new ArrayList<>();//用于滑动ViewPager
    /**
     * Only cleared, whenever a page leaves its selection state here, either on back or after a
     * swipe.
     */
    private ArrayList<Decoder.PhotoSourceBean> pendingPhotos = new ArrayList<>();

    //横向照片筐
    private HorizontalScrollView selectedPhotoScrollView;
    /**
     * Created only in collage mode, with an initial capacity of 9. The nine-photo limit is
     * enforced in onSourceSelected, not by the list. The list keeps selection order, and that
     * order is what launchCollage receives.
     */
    private ArrayList<Decoder.PhotoSourceBean> selectedPhotos;
    private XTabLayout tabLayout;//我的和所有标签布局
    LinearLayout adContainer;//广告布局
    //广告加载监听器
    private BannerAdLoadListener adListener = new BannerAdLoadListener() {
        @Override
        public void onAdLoaded(final BannerAd ad) {
            // The banner is shown on the UI thread once loaded. Errors and clicks are ignored,
            // leaving adContainer empty.
            GalleryActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ad.showAd(adContainer);//广告加载后显示在ad_layout中
                }
            });
        }

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onError(AdError error) {

        }
    };

    /**
     * onStart checks these together under request code 10004, and only the missing ones are
     * actually requested.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        enterType = getIntent().getIntExtra("type_enter", 0);//根据key值获取图库界面类别



        tabLayout = findViewById(R.id.tab_gall);
        viewPager =  findViewById(R.id.vp_gall);
        selectPhotoLayout =  findViewById(R.id.collage_select_photo_layout);
        startButton =  findViewById(R.id.collage_start);
        collageNumberText =  findViewById(R.id.collage_number);
        selectedPhotoScrollView =  findViewById(R.id.selected_photo_scrollview);//照片筐基本布局
        selectedPhotosLayout =  findViewById(R.id.selected_photos_layout);//照片筐的照片容器
        // adContainer is assigned before the banner load starts, so the callback always has its
        // target view.
        adContainer =  findViewById(R.id.ad_layout);//广告占位的布局
        AdManager.getInstance().loadBannerAd(adListener);


        // The same Bundle goes to both fragments, so each one sees the entry mode under
        // type_enter.
        Bundle arguments = new Bundle();
        arguments.putInt("type_enter", enterType);

        //复用已恢复的fragment
        for (Fragment fragment : this.getSupportFragmentManager().getFragments()) {
            // After a configuration change, the FragmentManager restores the old fragments.
            // Reusing them keeps the pager and listeners on the instances actually shown rather
            // than on unattached new copies.
            if (fragment != null) {
                if (fragment instanceof AlbumFragment2) {//我的相册界面
                    photoFragment = (AlbumFragment2) fragment;
                } else if (fragment instanceof AlbumFragment) {//所有相册界面
                    albumFragment = (AlbumFragment) fragment;
                }
            }
        }

        List<String> titles = new ArrayList<>();//<我的><所有>两个标签的文字
        titles.add(CollageApp.getAppContext().getText(R.string.my_album).toString());/*我的相册*/

        if (photoFragment == null) {
            photoFragment = new AlbumFragment2();
        }
        // The host and the listeners are set on reused fragments too, so they point at this
        // activity instance.
        photoFragment.setHostActivity(this);
        photoFragment.setArguments(arguments);
        fragments.add(photoFragment);
        /*所有相册*/
        titles.add(CollageApp.getAppContext().getText(R.string.all_album).toString());

        if (albumFragment == null) {
            albumFragment = new AlbumFragment();
        }
        albumFragment.setHostActivity(this);
        albumFragment.setArguments(arguments);
        fragments.add(albumFragment);

        // FragmentCallback declares no methods, so these listeners carry no behaviour.
        albumFragment.setGalleryListener(new FragmentCallback() {

        });
        photoFragment.setGalleryListener(new FragmentCallback() {

        });

        //装配
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        //切换到非所有相册标签时,收起所有相册里打开的照片列表
        tabLayout.a(new XTabLayout.a() {
            @Override
            public void a(XTabLayout.d tab) {
                // When the page at the reported position is not an AlbumFragment, index 1 is cast
                // to AlbumFragment and its photo list is hidden. Callbacks b and c do nothing.
                int position = tab.d();
                if (!(fragments.get(position) instanceof AlbumFragment))
                    ((AlbumFragment) fragments.get(1)).hidePhotoList();
            }

            @Override
            public void b(XTabLayout.d tab) {

            }

            @Override
            public void c(XTabLayout.d tab) {

            }

        });


        //滑动状态变化时,不可见的页面退出选择状态
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Acts only when the current page's getUserVisibleHint() is false. It then leaves
                // selection state, and pendingPhotos is cleared only when isEditMode() was true.
                if (fragments.get(viewPager.getCurrentItem()) instanceof AlbumFragment2) {
                    AlbumFragment2 pageFragment = (AlbumFragment2) fragments.get(viewPager.getCurrentItem());
                    if (!fragments.get(viewPager.getCurrentItem()).getUserVisibleHint()) {
                        if (pageFragment.isEditMode()) {
                            pageFragment.setEditMode(false);
                            pendingPhotos.clear();
                        }

                    }
                } else if (fragments.get(viewPager.getCurrentItem()) instanceof AlbumFragment) {
                    // In album-check mode only the selection state is dropped and pendingPhotos is
                    // kept; in select mode both are reset. handleBackPress uses the same order of
                    // checks.
                    AlbumFragment pageFragment = (AlbumFragment) fragments.get(viewPager.getCurrentItem());
                    if (!fragments.get(viewPager.getCurrentItem()).getUserVisibleHint()) {
                        if (pageFragment.isAlbumCheckMode()) {
                            pageFragment.setSelectState(false);
                        } else if (pageFragment.isSelectMode()) {
                            pageFragment.setSelectState(false);
                            pendingPhotos.clear();
                        }
                    }
                }
            }

        });

        //按类型设置操作控件
        if (isCollageMode()) {
            // Only collage mode makes the tray visible and wires the start button. Pick mode sets
            // the same photo listeners but not the tray, so each tap goes straight to the result
            // path in onSourceSelected.
            selectPhotoLayout.setVisibility(View.VISIBLE);//照片筐区域
            startButton.setOnClickListener(this);//照片筐的start
            collageNumberText.setText("0");

            selectedPhotos = new ArrayList<Decoder.PhotoSourceBean>(9);//最多拼图9张
            photoFragment.setPhotoListener(this);
            albumFragment.setCollageListener(this);
        } else if (isPickMode()) {
            photoFragment.setPhotoListener(this);
            albumFragment.setCollageListener(this);
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only the AlbumFragment2 page reloads its photos each time the screen resumes, including
        // after returning from the collage or exit screens. The AlbumFragment page is not reloaded
        // here.
        if (fragments.get(viewPager.getCurrentItem()) != null && fragments.get(viewPager.getCurrentItem()) instanceof AlbumFragment2)
            ((AlbumFragment2) fragments.get(viewPager.getCurrentItem())).loadPhotos();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collage_start:
                // selectedPhotos is non-null here because the start button gets this listener only
                // in collage mode. The interstitial is requested after launchCollage has been
                // started.
                if (selectedPhotos.size() > 0) {
                    PhotoCollageActivity.launchCollage(this, selectedPhotos);//用选中的照片启动拼图界面
                    AdManager.getInstance().showInterstitial();
                } else {
                    Toast.makeText(this, R.string.collage_no_photo_tips, Toast.LENGTH_SHORT).show();//"未选中照片"
                }
                break;
        }
    }

    private boolean isCollageMode() {
        return enterType == 0;
    }

    //返回键: 先退出选择状态或收起照片列表,否则弹出退出确认
    private void handleBackPress() {
        // Each press undoes one layer. Example on the AlbumFragment page with select mode on and a
        // photo list open: the first press leaves select mode and clears pendingPhotos. The next
        // press, once select mode is off, closes the list. The press after that opens ExitActivity
        // with 60001. Album-check mode is checked first and keeps pendingPhotos.
        if (fragments.get(viewPager.getCurrentItem()) instanceof AlbumFragment2) {
            AlbumFragment2 pageFragment = (AlbumFragment2) fragments.get(viewPager.getCurrentItem());
            if (pageFragment.isEditMode()) {
                pageFragment.setEditMode(false);
                pendingPhotos.clear();
            } else {
                ExitActivity.startForResult(this, 60001);
                AdManager.getInstance().showInterstitial();
            }
        } else if (fragments.get(viewPager.getCurrentItem()) instanceof AlbumFragment) {
            AlbumFragment pageFragment = (AlbumFragment) fragments.get(viewPager.getCurrentItem());
            if (pageFragment.isAlbumCheckMode()) {
                pageFragment.setSelectState(false);
            } else if (pageFragment.isSelectMode()) {
                pageFragment.setSelectState(false);
                pendingPhotos.clear();
            } else if (pageFragment.isPhotoListVisible()) {
                pageFragment.hidePhotoList();
            } else {
                ExitActivity.startForResult(this, 60001);
                AdManager.getInstance().showInterstitial();
            }
        }
    }


    //是否为只选择一张照片的模式
    private boolean isPickMode() {
        return enterType == 1;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so coming back with a permission still missing asks again. The
        // outcome in onRequestPermissionsResult is only logged.
        requestPermissions(
                PERMISSIONS,
                10004,
                true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 检测并申请缺少的权限
     */
    @TargetApi(23)
    public boolean requestPermissions(String[] permissions, int requestCode, boolean requestIfDenied) {

        // Only permissions not yet granted are collected. For example, if only READ_PHONE_STATE is
        // missing, ActivityCompat receives just that one string. true is returned on every path,
        // and the grant outcome arrives later in onRequestPermissionsResult. When requestIfDenied
        // is false the method only checks.
        List<String> permissionsNeeded = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(perm);//没有的权限加入列表
            }
        }
        if (permissionsNeeded.isEmpty()) {
            return true;//都拥有权限
        }
        if (requestIfDenied) {
            android.support.v4.app.ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[0]), requestCode);//申请没有的权限
        }
        return true;
    }


    /**
     * The caller receives RESULT_OK with the chosen PhotoSourceBean under Intent.EXTRA_SUBJECT, as
     * set in onSourceSelected.
     */
    public static void startPickForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("type_enter", 1);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        System.out.println("GALLERY onRequestPermissionsResult");
    }

    /**
     * Started without a result; chosen photos leave through launchCollage instead.
     */
    public static void startCollageMode(Activity activity) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("type_enter", 0);
        activity.startActivity(intent);

    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    //退出确认后关闭
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the exit chain's RESULT_OK closes the gallery. A cancelled exit returns here and
        // leaves the selection as it was.
        if (requestCode == 60001 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    //点击照片选中后,拼图模式和图库模式下的不同处理方法
    public void onSourceSelected(final Drawable drawable, final Decoder.PhotoSourceBean photoSource) {

        // A null source is ignored in both modes. In collage mode, tapping the same photo twice
        // adds it twice, since nothing checks for duplicates.
        if (photoSource == null) return;
        if (isCollageMode()){//拼图模式
            if (selectedPhotos.size() >= 9) {
                Toast.makeText(this, R.string.collage_more_photo_tips, Toast.LENGTH_SHORT).show();//"超多照片"
            } else {
                selectedPhotos.add(photoSource);
                final int size = selectedPhotos.size();
                collageNumberText.setText(String.valueOf(size));

                final View itemView = getLayoutInflater().inflate(R.layout.collage_photo_item, null, false);//加载子项布局文件


                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are fixed when an item is added, from the count at that moment, and are
                // not recomputed after removals. Example: item 1 gets a 12dp left margin only,
                // items 2 to 8 get a 3dp right margin, and item 9 gets a 5dp right margin. With
                // nine items, a tenth tap only shows the too-many toast.
                if (size == 1) params.leftMargin = DisplayUtils.dpToPx(this, 12F);//第一张左边距12
                else if (size == 9) params.rightMargin = DisplayUtils.dpToPx(this, 5F);//最后一张右边距5
                else params.rightMargin = DisplayUtils.dpToPx(this, 3F);//中间的右边距3


                ImageView photoView = itemView.findViewById(R.id.photo);
                // A BitmapDrawable from the fragment is reused as is. Anything else, including
                // null, makes Glide load the source, showing a 10% thumbnail first.
                if (!(drawable instanceof BitmapDrawable)) {//没有现成的位图时用Glide加载
                    Glide.with(this)
                            .asBitmap()
                            .load(photoSource.getSource())
                            .thumbnail(0.1f)
                            .into(photoView);
                } else {
                    photoView.setImageDrawable(drawable);
                }

                // The click handler captures this photoSource and itemView, so removal drops that
                // entry from both the list and the tray. remove(Object) uses equals and removes
                // the first equal entry.
                itemView.findViewById(R.id.remove_photo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPhotos.remove(photoSource);
                        collageNumberText.setText(String.valueOf(selectedPhotos.size()));
                        selectedPhotosLayout.removeView(itemView);
                    }
                });//在这里设置移除

                selectedPhotosLayout.addView(itemView, params);

                // The scroll is posted so it runs after layout has measured the new child; an
                // immediate fullScroll would use the old width.
                selectedPhotoScrollView.post(new Runnable() {//滚动到最右边,显示新加入的照片
                    @Override
                    public void run() {
                        selectedPhotoScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                });

            }
        } else if (isPickMode()) {//选择图片模式
            Intent intent = new Intent();
            // putExtra needs PhotoSourceBean to be Parcelable or Serializable. finish right after
            // setResult means only the first tap counts.
            intent.putExtra(Intent.EXTRA_SUBJECT, photoSource);//将选中的照片放入返回的Intent
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Marker interface with no methods.
     */
    public interface FragmentCallback {
    }


    /**
     * Pager adapter over the activity's fragment list, shared rather than copied. Pages are shown
     * and hidden with transactions instead of being removed, so each fragment keeps its view and
     * state while off screen.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> titles;
        private FragmentManager fragmentManager;
        double ratio = 1.231;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
            this.fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of an exception.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // This re-shows a page that destroyItem hid. Without it, a page returned to after
            // being hidden would stay invisible.
            fragmentManager.beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // super.destroyItem is not called, so the fragment stays attached and only its
            // visibility changes.
            Fragment fragment = fragments.get(position);
            fragmentManager.beginTransaction().hide(fragment).commit();
        }
    }
}
