/*
 * Turns views, windows and scrolling containers into Bitmaps. It either reads the decor view's
 * drawing cache and crops a region, or draws a view onto a new ARGB_8888 bitmap sized from its
 * children, text lines or adapter items. List captures render each item separately, keep the item
 * bitmaps, then stack them top to bottom on one tall canvas, recycling each piece after it is
 * drawn. Most methods finish through overlayColor, where Integer.MAX_VALUE means no overlay and
 * any other color becomes a backdrop behind the capture.
 */
package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.ColorInt;

public class ViewCapture {
	
	/**
	 * Returns null for the Integer.MAX_VALUE sentinel, and callers then fall back to the bitmap
	 * they already have. Otherwise a new same-sized bitmap is filled with the color and the input
	 * is drawn over it at the origin, so the color shows only through transparent or translucent
	 * pixels. The input bitmap is left untouched and is not recycled.
	 */
	public static Bitmap overlayColor(int color, Bitmap bitmap) {
		if (color != Integer.MAX_VALUE) {
			Bitmap bmOverlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmOverlay);
			canvas.drawColor(color);
			canvas.drawBitmap(bitmap, 0, 0, null);
			return bmOverlay;
		}else {
			return null;
		}
	}
	
	/**
	 *  捕获整个屏幕(当前activity)
	 * 
	 *  @param activity
	 *  @param overlay_color 叠加颜色,如果需要的话
	 * */
	public static Bitmap captureActivity(Activity activity, @ColorInt int overlay_color) {

        // 获取当前activity的根视图
        View view = activity.getWindow().getDecorView();
        // 设置缓存
        view.setDrawingCacheEnabled(true);
        // 获得cache位图
        view = activity.getWindow().getDecorView();
        // The copy is a mutable ARGB_8888 bitmap with its own pixels, so later changes to the
        // view's drawing cache do not affect the result.
        Bitmap cache = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
        // 设置配置
        cache.setConfig(Bitmap.Config.ARGB_8888);
        // 叠加
        Bitmap overlay_bitmap = overlayColor(overlay_color, cache);
        if (overlay_bitmap != null) {
			return overlay_bitmap;
        }

        return cache;

    }
	
	/**
	 * 捕获某个窗口的截屏
	 * 
	 * @param window
	 * @param rect 指定要截的区域
	 * @param overlay_color 叠加颜色,如果需要的话
	 * */
	public static Bitmap captureWindowRect(Window window, Rect rect, @ColorInt int overlay_color) {
		// The crop treats rect as decor-bitmap coordinates, and Bitmap.createBitmap throws
		// IllegalArgumentException if the rect reaches outside that bitmap. A null drawing cache
		// makes the method return null.
		View view = window.getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		if (bitmap != null) {
			// Example: rect (10, 20, 110, 220) yields a 100x200 bitmap whose top-left pixel was
			// (10, 20) in the decor bitmap.
			bitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top);
		}
		
		// 叠加
		Bitmap overlay_bitmap = bitmap != null ? overlayColor(overlay_color, bitmap) : null;
		if (overlay_bitmap != null) {
			return overlay_bitmap;
		}
		return bitmap; 
	}
	
	/**
	 * 捕获某个view在屏幕上的截图
	 * 
	 * 就是先截屏,然后截取位置信息,最后就得到了
	 * 
	 * @param window
	 * @param view
	 * @param rightOffset 右侧偏移量,如果有需要的话
	 * @param bottomOffset 底部偏移量,如果有需要的话
	 * @param overlay_color 叠加颜色,如果需要的话
	 * */
	public static Bitmap captureViewInWindow(Window window, View view, int rightOffset, int bottomOffset, @ColorInt int overlay_color) {

		Bitmap cache = null;
        View view_window = window.getDecorView();
        // 设置缓存
        view_window.setDrawingCacheEnabled(true);
        view_window.buildDrawingCache();
        // 获得cache位图
        cache = view_window.getDrawingCache();
        // The offsets enlarge the crop past the view bounds. The crop starts at the view's position
        // in its window, which is used as a coordinate in the decor bitmap, and it must stay
        // inside that bitmap.
        int width = view.getWidth() + rightOffset;
        int height = view.getHeight() + bottomOffset;
        int location[] = new int[2];
        view.getLocationInWindow(location);
        
        if (cache != null) {
			// Example: a 200x50 view at window position (30, 400) with rightOffset 10 and
			// bottomOffset 0 crops a 210x50 region starting at (30, 400).
			cache = Bitmap.createBitmap(cache, location[0], location[1], width, height);
		}

        // 叠加
        Bitmap overlay_bitmap = cache != null ? overlayColor(overlay_color, cache) : null;
        if (overlay_bitmap != null) {
			return overlay_bitmap;
        }

        return cache;
        
	}
	
	/**
	 * 将view绘制到新建的位图上获取截图
	 * 
	 * @param view
	 * @param overlay_color 叠加颜色,如果需要的话
	 * */
	public static Bitmap captureView(View view, @ColorInt int overlay_color) {
		// A null view yields null. The bitmap takes the view's current size, so the view must
		// already be laid out, and a zero width or height makes createBitmap throw. When the view
		// has no background drawable, the canvas is first filled white, so transparent areas come
		// out white rather than clear.
		if (view == null) return null;
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Drawable drawable = view.getBackground();
		if (drawable != null) {
			drawable.draw(canvas);
		}
		else {
			canvas.drawColor(Color.WHITE);
		}
		view.draw(canvas);
		
		Bitmap overlay_bitmap = overlayColor(overlay_color, bitmap);
		if (overlay_bitmap != null) {
			bitmap = overlay_bitmap;
        }
		
		return bitmap;
	}
	
	/**
	 * 获取view的绘图缓存的副本
	 * 
	 * @param view
	 * */
	@Deprecated
	public static Bitmap captureViewCache(View view) {
		//去掉焦点
		view.clearFocus();
		//去掉触摸时背景颜色
		view.setPressed(false);
		// Saves the willNotCacheDrawing flag and the cache background color so they can be
		// restored after the copy; caching is then forced on with a transparent background.
		boolean willNotCache = view.willNotCacheDrawing();
		view.setWillNotCacheDrawing(false);
		int color = view.getDrawingCacheBackgroundColor();
		//透明背景
		view.setDrawingCacheBackgroundColor(0);
		// A non-zero previous background color means any existing cache was built with it, so the
		// cache is discarded to force a rebuild with the transparent background.
		if(color != 0){
			view.destroyDrawingCache();
		}
		view.buildDrawingCache();
		Bitmap cacheBitmap = view.getDrawingCache();
		if(cacheBitmap == null){
			return null;
		}
		// The copy must come before destroyDrawingCache below, which releases the cached bitmap
		// this copy reads from.
		Bitmap bitmap = cacheBitmap.copy(Bitmap.Config.ARGB_8888, true);
		bitmap.setConfig(Bitmap.Config.ARGB_8888);
		//还原状态
		view.destroyDrawingCache();
		view.setWillNotCacheDrawing(willNotCache);
		view.setDrawingCacheBackgroundColor(color);
		return bitmap;
	}
	
	/**
	 * 获取WebView截图
	 * @param webView
	 * @param overlay_color 叠加颜色,如果需要的话
	 * */
	public static <T extends WebView> Bitmap captureWebView(T webView, @ColorInt int overlay_color) {
		// capturePicture records the whole page content rather than only the visible part; a zero
		// width or height returns null instead of letting createBitmap throw.
		Picture picture = webView.capturePicture();
		int width = picture.getWidth();
		int height = picture.getHeight();
		if (width > 0 && height > 0) {
			Bitmap bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			picture.draw(canvas);
			
			Bitmap overlay_bitmap = overlayColor(overlay_color, bitmap);
			if (overlay_bitmap != null) {
				return overlay_bitmap;
			}
			
			return bitmap;
		}
		return null;
	}
	
	/**
	 * 截取Edittext在一个窗口中显示的图像
	 * 
	 * @param editText
	 * @param overlay_color 叠加颜色,如果需要的话
	 * */
	public static Bitmap captureEditText(EditText editText, @ColorInt int overlay_color) {
		int lineHeight = editText.getLineHeight();
		int lines = editText.getLineCount();
		// Height covers every text line, including lines scrolled out of view, plus vertical
		// padding. Example: 5 lines of 40px with 8px top and bottom padding give 5 * 40 + 8 + 8 =
		// 216px. The width stays the view's current width.
		int actualHeight = lines * lineHeight + editText.getPaddingTop() + editText.getPaddingBottom();
		Bitmap bitmap = Bitmap.createBitmap(editText.getWidth(), actualHeight, Bitmap.Config.ARGB_8888);
		editText.draw(new Canvas(bitmap));
		
		Bitmap overlay_bitmap = overlayColor(overlay_color, bitmap);
		if (overlay_bitmap != null) {
			return overlay_bitmap;
		}

		return bitmap;
	}
	
	/**
	 * 截取HorizontalScrollView所有内容的图像
	 * @param scrollView
	 * @param overlay_color 叠加颜色,如果需要的话
	 * */
	public static Bitmap captureHorizontalScroll(HorizontalScrollView scrollView, @ColorInt int overlay_color) {
		// A HorizontalScrollView accepts at most one child, so this sum is that child's content
		// width rather than the visible width.
		int width = 0;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			width += scrollView.getChildAt(i).getWidth();
		}
		Bitmap bitmap = Bitmap.createBitmap(width, scrollView.getHeight(), Bitmap.Config.ARGB_8888);
		scrollView.draw(new Canvas(bitmap));
		
		Bitmap overlay_bitmap = overlayColor(overlay_color, bitmap);
		if (overlay_bitmap != null) {
			return overlay_bitmap;
		}
		
		return bitmap;
	}
	
	/**
	 * 捕获LinearLayout的截图
	 * @param linearlayout
	 * @param overlay_color 叠加颜色,如果需要的话
	 * */
	public static Bitmap captureLinearLayout(LinearLayout linearlayout, @ColorInt int overlay_color) {
		int extraHeight = 0;
		Drawable dividerDrawable = linearlayout.getDividerDrawable();
		if (dividerDrawable != null) {
			// Height adds the beginning divider, then each child's height and vertical margins
			// with one middle divider between adjacent children, then the end divider.
			if ((linearlayout.getShowDividers() & LinearLayout.SHOW_DIVIDER_BEGINNING) == LinearLayout.SHOW_DIVIDER_BEGINNING) {
				extraHeight += dividerDrawable.getIntrinsicHeight();
			}
		}
		// Example: three 100px children with 4px top and bottom margins and a 2px middle divider
		// give 3 * (100 + 4 + 4) + 2 * 2 = 328px. The cast requires each child's layout params to
		// be MarginLayoutParams, which LinearLayout.LayoutParams extends.
		for (int i = 0; i < linearlayout.getChildCount(); i++) {
			extraHeight += linearlayout.getChildAt(i).getHeight();
			//如果线性布局的子view有布局参数,那么这里计算上下的margin
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)(linearlayout.getChildAt(i).getLayoutParams());
			if (layoutParams != null) {
				extraHeight += layoutParams.topMargin + layoutParams.bottomMargin;
			}
			
			dividerDrawable = linearlayout.getDividerDrawable();
			if (dividerDrawable != null) {
				if ((linearlayout.getShowDividers() & LinearLayout.SHOW_DIVIDER_MIDDLE) == LinearLayout.SHOW_DIVIDER_MIDDLE && i < linearlayout.getChildCount() - 1) {
					extraHeight += dividerDrawable.getIntrinsicHeight();
				}
			}
		}
		
		dividerDrawable = linearlayout.getDividerDrawable();
		if (dividerDrawable != null) {
			if ((linearlayout.getShowDividers() & LinearLayout.SHOW_DIVIDER_END) == LinearLayout.SHOW_DIVIDER_END) {
				extraHeight += dividerDrawable.getIntrinsicHeight();
			}
		}
		
		// The computed height does not include the layout's own top or bottom padding.
		Bitmap bitmap = Bitmap.createBitmap(linearlayout.getWidth(), extraHeight, Bitmap.Config.ARGB_8888);
		linearlayout.draw(new Canvas(bitmap));
		
		Bitmap overlay_bitmap = overlayColor(overlay_color, bitmap);
		if (overlay_bitmap != null) {
			return overlay_bitmap;
		}
		
		return bitmap;
	}
	
	/**
	 * 获取RecyclerView的截图
	 * 
	 * @param recyclerView
	 * @param dividerSize 分割线宽/高度
	 * @param overlay_color 叠加颜色,如果需要的话
	 * */
	public static Bitmap captureRecyclerView(RecyclerView recyclerView, int dividerSize, @ColorInt int overlay_color) {

		// 获取分割线大小

		float dividerPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerSize, recyclerView.getResources().getDisplayMetrics());

		// Without an adapter there is nothing to capture, so null is returned. dividerPx converts
		// dividerSize from dp using the display density; for example, 1dp at density 3 gives
		// 3.0px.
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = recyclerView.getAdapter();
		if (adapter == null) {
			return null;
		}
		int itemCount = adapter.getItemCount();
		// 画笔
		Paint paint = new Paint();
		// 最大内存值
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// 设置图片的缓存空间大小
		int size = maxMemory / 8;
		// LruCache's default sizeOf counts each entry as 1, so this capacity limits the number of
		// item bitmaps: a 256 MB heap gives 262144 / 8 = 32768 entries.
		LruCache<String, Bitmap> cache = new LruCache<>(size);
		// 实际高度
		int excpectedHeight = 0;
		// 分别绘制每个item，之后合并
		for (int index = 0; index < itemCount; index++) {
			//从RecyclerView的缓存中获取视图holder
			RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
			//如果holder为空,那么就创建ViewHolder
			if (holder == null) {
				//创建viewHolder
				holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(index));
				//绑定holder的数据到view
				adapter.onBindViewHolder(holder, index);
				//测量
				holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				//布局元素,位置
				holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
			}
			//生成itemView的绘图缓存
			holder.itemView.setDrawingCacheEnabled(true);
			// An item that was not on screen has just been given a new bound holder, measured at
			// the list's exact width with unbounded height and laid out at the origin, so it has a
			// size before its cache is built.
			holder.itemView.buildDrawingCache();
			//获取位图
			Bitmap drawingCache = holder.itemView.getDrawingCache();
			// The cache bitmap belongs to the item view, so an immutable ARGB_8888 copy is stored,
			// keyed by the adapter position as a string.
			if (drawingCache != null) {
				//存进缓存
				cache.put(String.valueOf(index), drawingCache.copy(Bitmap.Config.ARGB_8888, false));
			}
			//累计高度
			excpectedHeight += holder.itemView.getMeasuredHeight() + (index < itemCount - 1 ? dividerPx : 0);
		}
		// excpectedHeight grew by int += float steps, which truncate after each item. Example:
		// items of 100px and 101px with dividerPx 2.625 give 0 + 102.625 → 102, then 102 + 101 =
		// 203, because the last item adds no divider. Only a ColorDrawable background is painted;
		// any other background leaves the canvas transparent.
		Bitmap bitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), excpectedHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Drawable background = recyclerView.getBackground();
		if (background instanceof ColorDrawable) {
			ColorDrawable drawable = (ColorDrawable) background;
			canvas.drawColor(drawable.getColor());
		}
		int top = 0;
		// Items are drawn in adapter order at offsets built with the same truncating steps as the
		// height, and each stored copy is recycled once drawn.
		for (int index = 0; index < itemCount; index++) {
			Bitmap childBitmap = cache.get(String.valueOf(index));
			canvas.drawBitmap(childBitmap, 0, top, paint);
			top += childBitmap.getHeight() + (index < itemCount - 1 ? dividerPx : 0);
			childBitmap.recycle();
		}
		
		Bitmap overlay_bitmap = overlayColor(overlay_color, bitmap);
		if (overlay_bitmap != null) {
			return overlay_bitmap;
		}

		return bitmap;
	}
	
	/**
	 * 截取recyclerView的子项中,横向拖动的内容
	 * 
	 * @param recyclerView
	 * @param dividerSize 分割线宽/高度
	 * @param overlay_color 叠加颜色,如果需要的话
	 * */
	public static Bitmap captureRecyclerViewChildren(RecyclerView recyclerView, int dividerSize, @ColorInt int overlay_color) {

		// 获取分割线大小

		float dividerPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerSize, recyclerView.getResources().getDisplayMetrics());

		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = recyclerView.getAdapter();
		if (adapter == null) {
			return null;
		}
		int itemCount = adapter.getItemCount();
		// 画笔
		Paint paint = new Paint();
		// 最大内存值
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// 设置图片的缓存空间大小
		int size = maxMemory / 8;
		LruCache<String, Bitmap> cache = new LruCache<>(size);
		// 实际高度
		int excpectedHeight = 0;
		// 分别绘制每个item，之后合并
		for (int index = 0; index < itemCount; index++) {
			//从RecyclerView的缓存中获取视图holder
			RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
			//如果holder为空,那么就创建ViewHolder
			if (holder == null) {
				//创建viewHolder
				holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(index));
				//绑定holder的数据到view
				adapter.onBindViewHolder(holder, index);
				//测量
				holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				//布局元素,位置
				holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
			}
			
			//截取其中包含横向滑动页面
			ViewGroup group = (ViewGroup)holder.itemView;
			// Each item view is cast to ViewGroup, and only its direct HorizontalScrollView
			// children are captured, each with the overlay already applied by
			// captureHorizontalScroll.
			for (int i = 0; i < group.getChildCount(); i++) {
				View view = group.getChildAt(i);
				if (view instanceof HorizontalScrollView) {
					Bitmap bitmap = ViewCapture.captureHorizontalScroll((HorizontalScrollView)view, overlay_color);
					if (bitmap != null) {
						// The strip is rotated 90 degrees, turning its height into width, then
						// scaled so that width equals the RecyclerView's. Example: a 1000x200
						// strip in a 1080px list scales by 5.4 and becomes 1080x5400.
						float scaleHeight = recyclerView.getWidth() * 1.0F / bitmap.getHeight();
						Matrix matrix = new Matrix();
						matrix.postRotate(90);
						matrix.postScale(scaleHeight, scaleHeight);
						
						Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						cache.put(String.valueOf(index), newBitmap);
						// Only the rotated copy is kept, so the source strip is freed here.
						bitmap.recycle();//旧图不需要了
						excpectedHeight += newBitmap.getHeight() + (index < itemCount - 1 ? dividerPx : 0);
					}
				}
			}
		}
		
		Bitmap bitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), excpectedHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Drawable background = recyclerView.getBackground();
		if (background instanceof ColorDrawable) {
			ColorDrawable drawable = (ColorDrawable) background;
			canvas.drawColor(drawable.getColor());
		}
		int top = 0;
		for (int index = 0; index < itemCount; index++) {
			Bitmap childBitmap = cache.get(String.valueOf(index));
			// Items without a captured strip are skipped and, as in the height pass, take no
			// space.
			if (childBitmap == null) continue;
			canvas.drawBitmap(childBitmap, 0, top, paint);
			top += childBitmap.getHeight() + (index < itemCount - 1 ? dividerPx : 0);
			childBitmap.recycle();
		}
		
		// For a non-sentinel color, the overlay is applied a second time, now behind the whole
		// stacked image.
		Bitmap overlay_bitmap = overlayColor(overlay_color, bitmap);
		if (overlay_bitmap != null) {
			return overlay_bitmap;
		}

		return bitmap;
	}
	
	/**
	 * 截取ScrollView所有内容的图像
	 * @param scrollView
	 * @param overlay_color 叠加颜色,如果需要的话
	 * */
	public static Bitmap captureScrollView(ScrollView scrollView, @ColorInt int overlay_color) {
		// ScrollView accepts at most one child, so this sum is that child's full content height
		// rather than the visible height.
		int height = 0;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			height += scrollView.getChildAt(i).getHeight();
		}
		Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
		scrollView.draw(new Canvas(bitmap));
		
		Bitmap overlay_bitmap = overlayColor(overlay_color, bitmap);
		if (overlay_bitmap != null) {
			return overlay_bitmap;
		}
		
		return bitmap;
	}
	
	/**
	 * 截取NestedScrollView所有内容的图像
	 * @param scrollView
	 * @param overlay_color 叠加颜色,如果需要的话
	 * */
	public static Bitmap captureNestedScrollView(NestedScrollView scrollView, @ColorInt int overlay_color) {
		// Uses the same sizing as captureScrollView: width is the view's own, and height is its
		// single child's full content height.
		int height = 0;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			height += scrollView.getChildAt(i).getHeight();
		}
		Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
		scrollView.draw(new Canvas(bitmap));
		
		Bitmap overlay_bitmap = overlayColor(overlay_color, bitmap);
		if (overlay_bitmap != null) {
			return overlay_bitmap;
		}
		
		return bitmap;
	}
	
	/**
	 * 捕获ListView的截图
	 * @param listView
	 * @param overlay_color 叠加颜色,如果需要的话
	 * */
	public static Bitmap captureListView(ListView listView, @ColorInt int overlay_color) {
		// Every item, visible or not, gets a fresh view from adapter.getView with no convertView.
		// Each is measured at the list's exact width with unbounded height, laid out at the
		// origin, and its drawing cache bitmap is kept in adapter order.
		Adapter adapter = listView.getAdapter();
		//item数量
		int itemCount = adapter.getCount();
		//item视图cache数组
		List<Bitmap> cache = new ArrayList<>();
		//实际高度
		int actualHeight = 0;
		for (int index = 0; index < itemCount; index++) {
			//获取每一项视图
			View view = adapter.getView(index, null, listView);
			//测量
			view.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			//布局元素,位置
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			//生成绘图缓存
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			//获取位图缓存
			cache.add(view.getDrawingCache());
			//实际高度累计
			actualHeight += view.getMeasuredHeight();
		}
		
		// Height is the plain sum of item heights; list dividers and padding are not counted.
		Bitmap bitmap = Bitmap.createBitmap(listView.getMeasuredWidth(), actualHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		int top = 0;
		
		Paint paint = new Paint();
		//重新绘制每一项具象到一张图片上
		for (int index = 0; index < cache.size(); index++) {
			// Each cached bitmap is the item view's own drawing cache rather than a copy, and it
			// is recycled after being drawn.
			Bitmap childBitmap = cache.get(index);
			//画布上画图
			canvas.drawBitmap(childBitmap, 0, top, paint);
			//位置调整
			top += childBitmap.getHeight();
			//释放bitmap占用的内存
			childBitmap.recycle();
		}
		
		Bitmap overlay_bitmap = overlayColor(overlay_color, bitmap);
		if (overlay_bitmap != null) {
			return overlay_bitmap;
		}
		
		return bitmap;
	}
	
}
