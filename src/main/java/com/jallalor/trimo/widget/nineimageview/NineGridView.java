/*
 * Lays out ImageView children in a grid of at most three columns, filled either by an adapter or
 * by children added directly. setData or setAdapter works out rows and columns, trims surplus
 * children, then has the adapter fill or reuse each position before requesting layout. onMeasure
 * derives one cell size from the measured width, and onLayout places each child row by row and
 * sends its clicks to dispatchImageClick. A single image is shown larger, scaled by the size
 * stored through setImageSize, so that size must be set before setAdapter and measuring. Removed
 * children go into a small pool that populateImages draws on for new positions.
 */
package com.jallalor.trimo.widget.nineimageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.DimenRes;
import androidx.core.util.Pools;

/**
 * 九宫格实现
 */
public class NineGridView extends ViewGroup implements ViewGroup.OnHierarchyChangeListener {

    /**
     * Kept so contextOf can hand it to the photo preview.
     */
    public Context context;
    public int rowCount;  //行数
    public int columnCount;  //列数
    /**
     * Starts in dp; init converts it to pixels only after defaultChildSize has used the dp value.
     * setSpace stores its argument as pixels, unconverted.
     */
    public int space = 8;  //图片间的间隔距离
    /**
     * Set in onMeasure; read by layoutImages and, for a single image, by populateImages as the
     * requested load size.
     */
    public int childWidth = 0;
    public int childHeight = 0;
    /**
     * Source image size from setImageSize; zero means unknown and gives a square cell.
     */
    public int imageWidth;
    public int imageHeight;
    public int leftMargin = 16;
    public int rightMargin = 16;
    /**
     * Load size requested for images when there is more than one.
     */
    public int defaultChildSize = 0;  //组内child的默认大小

    public OnImageClickListener imageClickListener;
    public NineGridAdapter adapter;
    public List<ImageView> imageViews;
    /**
     * Holds at most five released children.
     */
    public Pools.SimplePool<View> viewPool;  //回收复用池
    /**
     * Zero means no rounded corners; passed to NineImageAdapter by setData.
     */
    public int cornerSizeDimenRes=0;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }


    @Override
    public boolean addViewInLayout(View child, int index, LayoutParams params, boolean preventRefresh) {
        // populateImages adds children through this path, and both it and layoutImages cast every
        // child to ImageView.
        if (!(child instanceof ImageView)) {
            throw new ClassCastException("addView(View child) NineGridView只能放ImageView");
        }
        return super.addViewInLayout(child, index, params, preventRefresh);
    }

    /**
     * 初始化
     */
    public final void init(Context context) {
        setOnHierarchyChangeListener(this);
        // Example at density 3 with a 1080px screen: 1080 - 24*2 - (16+16)*3 = 936, so each
        // default cell is 312px.
        int screenWidth = DeviceUtil.getScreenWidth(context) - DensityUtil.dp2px(context,space) * 2 - DensityUtil.dp2px(context,leftMargin + rightMargin);
        this.defaultChildSize = screenWidth / 3;
        this.viewPool = new Pools.SimplePool<>(5);
        // Must run after the line above, which still needs space in dp.
        this.space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, space, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        if (childCount <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // With an adapter, setAdapter has already set the grid, so it is only computed here for
        // directly added children.
        if ((rowCount == 0 || columnCount == 0) && adapter == null) { //如果是自定义布局,则计算，若从适配器,则在setAdapter中已经计算
            computeGridSize(childCount);
        }
        int expectWidth = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
        expectWidth = resolveSizeAndState(expectWidth, widthMeasureSpec, 1);
        // Content width inside the padding, from which every cell size is derived.
        int width = expectWidth - getPaddingLeft() - getPaddingRight();

        //处理长图时缩放显示的情况
        if (childCount <= 1) {
            if (imageHeight == 0 || imageWidth == 0){
                // Unknown image size: a square third of the width. With width 900 and one column
                // there are no gaps, giving 300.
                childWidth = (width - space * (columnCount - 1)) / 3;
                childHeight = childWidth;
            }else {
                if (imageWidth>imageHeight) {
                    // Wide image: the width is two thirds, and the height follows the ratio. Width
                    // 900 gives 900/3*2 = 600; an 800x400 image then gets 600/800*400 = 300.
                    childWidth = (width - space * (columnCount - 1)) / 3*2;
                    childHeight = (int) (childWidth/(imageWidth*1.0f)*imageHeight);
                }else if (imageWidth<imageHeight){
                    // Tall image: the height is two thirds, and the width follows the ratio. A
                    // 400x800 image at width 900 gets height 600 and width 300.
                    childHeight = (width - space * (columnCount - 1)) / 3*2;
                    childWidth = (int) (childHeight/(imageHeight*1.0f)*imageWidth);
                }else {
                    childWidth = (width - space * (columnCount - 1)) / 3*2;
                    childHeight = childWidth;
                }
            }
        }else {
            // Width 900, three columns, space 24: (900 - 48)/3 = 284 square.
            childWidth = (width - space * (columnCount - 1)) / 3;
            childHeight = childWidth;
        }

        //计算高度
        int height = childHeight * rowCount + (rowCount - 1) * space + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(expectWidth, height);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutImages();
    }

    /**
     * 计算生成图片的宽高
     */
    public final void computeGridSize(int childCount) {
        columnCount = 3;
        if (childCount <= columnCount) {
            rowCount = 1;
            columnCount = childCount;
        } else if (childCount <= columnCount * 2) {
            rowCount = 2;
        } else {
            rowCount = 3;
        }
    }

    /**
     * 确定每张图片的位置
     */
    public void layoutImages() {
        // Nothing is placed until computeGridSize has run.
        if (rowCount <= 0 || columnCount <= 0) {
            return;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            // With three columns, index 4 lands in row 1, column 1.
            int rowNum = i / columnCount;
            int columnNum = i % columnCount;
            int left = getPaddingLeft() + columnNum * (childWidth + space);
            int top = getPaddingTop() + rowNum * (childHeight + space);
            int right = left + childWidth;
            int bottom = top + childHeight;
            imageView.layout(left, top, right, bottom);
            final int position = i;
            final ImageView item = imageView;
            // The listener is set again on every layout pass, capturing this child's index.
            imageView.setOnClickListener(v -> dispatchImageClick(position, item, v));
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {

    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        // Every removed child, including those from removeExtraViews, is offered to the pool for
        // reuse.
        viewPool.release(child);
    }


    /**
     * 设置间隔空间
     */
    public void setSpace(int space) {
        this.space = space;
    }

    public interface OnImageClickListener {
        /**
         * Image被点击时回调
         *
         * @param index     当前点击的位置
         * @param imageView 被点击的view
         */
        void onImageClick(int index, View imageView);
    }

    /**
     * getView must return an ImageView, because populateImages casts its result.
     */
    public interface NineGridAdapter<T> {

        /**
         * 获取图片的数量
         */
        int getCount();

        /**
         * 获取对应位置上的数据
         */
        T getItem(int index);

        /**
         * 获取View
         *
         * @param index     当前的位置
         * @param cacheView 当前位置可用的复用View,有可能为空
         * @param scaleType 图片应该显示的类型,如果手动添加了View应该最后设置该scaleType
         * @param width     预测的View的宽度、不是真实View宽度,因为图片未加载完成。
         * @param height    预测的View的高度、不是真实View高度,因为图片未加载完成。
         */
        View getView(int index, View cacheView, ImageView.ScaleType scaleType, int width, int height);
    }


    /**
     * 分发ImageView点击回调
     */
    public final void dispatchImageClick(int index, ImageView child, View view) {
        // Clicks are dropped while no listener is set.
        if (imageClickListener != null) {
            imageClickListener.onImageClick(index, child);
        }
    }

    /**
     * 填充ImageView
     *
     * @param adapter 图片数据来源
     */
    public final void populateImages(NineGridAdapter adapter) {
        int oldCount = getChildCount();
        int newCount = adapter.getCount();

        //根据数量设置图片的缩放类型和默认图片
        ImageView.ScaleType scaleType;
        // Only a single image of known size keeps its whole picture, in a cell already sized to
        // its ratio.
        if (newCount == 1 && imageHeight!=0 && imageWidth!=0) {
            //只有一张图片的时候不对图片进行裁剪
            scaleType = ImageView.ScaleType.FIT_CENTER;
        } else{
            scaleType = ImageView.ScaleType.CENTER_CROP;
        }

        boolean isShowAsBig = newCount == 1; //是否单一显示，只有一个ImageView时使用测量出的子View大小

        // A single image requests the cell size from the last measure pass; several images request
        // defaultChildSize.
        final int childWidth=isShowAsBig? this.childWidth : defaultChildSize;
        final int childHeight=isShowAsBig? this.childHeight : defaultChildSize;

        for (int i = 0; i < newCount; i++) {
            View cacheView = null;
            // removeExtraViews has already trimmed the children, so each index that still has a
            // child reuses it.
            if (i < oldCount) {
                cacheView = getChildAt(i);
            }
            if (cacheView == null) {  //没有可复用的View
                //如果是新的View,则优先从ViewPool中获取
                View newChild = adapter.getView(i, viewPool.acquire(), scaleType, childWidth, childHeight);
                //获取ImageView并将之添加到gridView中,这一步不能省略。
                LayoutParams layoutParams = newChild.getLayoutParams();
                // preventRefresh skips the layout request here; setAdapter requests layout once at
                // the end.
                addViewInLayout(newChild, i, layoutParams, true);
                imageViews.add((ImageView) newChild);
            } else {
                adapter.getView(i, cacheView, scaleType, childWidth,childHeight);
                imageViews.add((ImageView) cacheView);
            }
        }

    }

    /**
     * 删除多余的ImageView
     */
    public final void removeExtraViews(int oldViewCount, int newViewCount) {
        //如果新的图片内容不足就减少一些
        if (newViewCount < oldViewCount) {
            // Removes the trailing children from index newViewCount onward.
            removeViewsInLayout(newViewCount, oldViewCount - newViewCount);
        }

    }


    /**
     * 设置适配器
     */
    public void setAdapter(NineGridAdapter adapter) {
        // An empty or null adapter clears the children but leaves the adapter field and imageViews
        // as they were.
        if (adapter == null || adapter.getCount() <= 0) {
            removeAllViews();
            return;
        }

        // Rebuilt on each call in child order, so getImageViews matches the current children.
        if (imageViews==null){
            imageViews=new ArrayList<>();
        }else {
            imageViews.clear();
        }

        this.adapter = adapter;   //保存适配器
        int oldViewCount = getChildCount();  //原来的数量
        int newViewCount = adapter.getCount();  //新的数量

        // The grid is sized first, then trimmed, so populateImages reads the child count after
        // trimming.
        computeGridSize(newViewCount); //重新计算网格大小
        //添加ImageView和Image点击监听。
        removeExtraViews(oldViewCount, newViewCount); //将多余的删除
        populateImages(adapter); //填充新的图片
        //重新布局
        requestLayout();
    }

    /**
     * 获取所有的ImageView
     */
    public List<ImageView> getImageViews() {
        return imageViews;
    }

    public void setOnImageClickListener(OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    /**
     * 获取一个item的宽度
     */
    public int getChildWidth() {
        return childWidth;
    }

    /**
     * 获取一个Item的高度
     */
    public int getChildHeight() {
        return childHeight;
    }


    /**
     * 获取间隔大小
     */
    public int getSpace() {
        return space;
    }

    /**
     * 设置数据
     * @param urlList  图片数据列表
     */
    public void setData(final List<? extends ImageInfo> urlList) {
        // The single image's size is stored before setAdapter so that populateImages picks
        // FIT_CENTER and onMeasure can scale the cell.
        if (urlList.size()==1){
            ImageInfo first= urlList.get(0);
            setImageSize(first.getWidth(),first.getHeight());
        }
        setAdapter(new NineImageAdapter(getContext(),urlList,cornerSizeDimenRes));

        setOnImageClickListener(new OnImageClickListener() {
            @Override
            public void onImageClick(int index, View view) {
                // The URL list is rebuilt on each click, and the preview opens at the tapped
                // index.
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < urlList.size(); i++) {
                    urls.add(urlList.get(i).getImageUrl());
                }
                PictureSelectorUtil.showPhotoViewPreview(contextOf(NineGridView.this), urls, index, false);
            }
        });
    }

    /**
     * 获取上下文
     */
    public static Context contextOf(NineGridView view) {
        return view.context;
    }

    public void setImageSize(String width,String height) {
        // A blank width or height resets both to 0, giving a square cell; non-numeric text makes
        // parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(width) || TextUtils.isEmpty(height)){
            imageWidth=0;
            imageHeight=0;
        }else {
            imageWidth=Integer.parseInt(width);
            imageHeight=Integer.parseInt(height);
        }
    }

    public void setCornerSizeDimenRes(@DimenRes int cornerSizeDimenRes) {
        // Takes effect only on the next setData, which passes it to a new adapter.
        this.cornerSizeDimenRes = cornerSizeDimenRes;
    }
}
