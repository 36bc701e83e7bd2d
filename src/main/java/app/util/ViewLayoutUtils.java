package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

/**
 * Static layout helpers. Many post to the view's queue so they read sizes after the pending layout
 * pass.
 */
public class ViewLayoutUtils {

    public interface SizeCallback {

        public void onSize(int width, int height);

    }

    public static ViewGroup getContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

	/**
	 * Get Android's {@link android.view.ViewGroup} root view, of the given {@link android.app.Activity}
	 *
	 * @param _activity
	 * 		The {@link android.app.Activity}.
	 *
	 * @return Root {@link android.view.ViewGroup}.
	 *
	 * @see #getContentView(Activity)
	 */
	public static ViewGroup getContentRoot(Activity _activity) {
		// Returns null if the content frame has no children.
		return (ViewGroup) ViewLayoutUtils.getContentView(_activity).getChildAt(0);
	}
	
    public static void scaleToParent(final ViewGroup parent, final View child, final float _howManyTimes, final boolean fitWidth) {
        scaleView(null, parent, child, _howManyTimes, fitWidth);
    }

    /**
     * Returns false for a null view. Points on an edge count as outside. The event's x/y are
     * compared with window coordinates, so they must be window-relative.
     */
    public static boolean isTouchOutside(View view, MotionEvent event) {
        if (view == null)
            return false;

        final int[] pos = { 0, 0 };
        view.getLocationInWindow(pos);

        int[] screenSize = pos;

        screenSize[0] = pos[0];
        screenSize[1] = pos[1];
        int x1 = screenSize[0];
        int y1 = screenSize[1];
        int x2 = x1 + view.getMeasuredWidth();
        int y2 = y1 + view.getMeasuredHeight();

        final boolean extended = !(event.getX() > x1) || !(event.getX() < x2) || !(event.getY() > y1) || !(event.getY() < y2);

        return extended;
    }

    /**
     * Unlike isTouchOutside, this uses screen coordinates, and edges count as inside. The pointer
     * index is read before the null check, so it must be valid even for a null view.
     */
    public static boolean isPointerInside(View view, MotionEvent event, int index) {
        final int
                x = (int) event.getX(index),
                y = (int) event.getY(index);

        if (view == null)
            return false;

        final int[] pos = { 0, 0 };
        view.getLocationOnScreen(pos);

        int[] screenSize = pos;

        screenSize[0] = pos[0];
        screenSize[1] = pos[1];
        int x1 = screenSize[0];
        int y1 = screenSize[1];
        int x2 = x1 + view.getMeasuredWidth();
        int y2 = y1 + view.getMeasuredHeight();

        final boolean extended = x >= x1 && x <= x2 && y >= y1 && y <= y2;

        return extended;
    }

    public static void postSizeCallback(final View view, final SizeCallback callback) {
        view.post(new Runnable() {
            @Override
            public void run() {
                callback.onSize(view.getMeasuredWidth(), view.getMeasuredHeight());
            }
        });
    }

	/**
	 * Scale View according to the current Screen size, with the selected scale amount.
	 *
	 * @param context
	 * 		The {@link android.content.Context}.
	 *
	 * @param view
	 * 		The view you want to scale.
	 *
	 * @param scale
	 * 		The scale value.
	 *
	 * @param fitWidth
	 * 		If you want to fit width or Height.
	 */
	public static void scaleToScreen(final Context context, final View view, final float scale, final boolean fitWidth) {
		scaleView(context, null, view, scale, fitWidth);
	}

    /**
     * The target box is the parent, or the display when parent is null, divided by the factor. The
     * child is resized keeping its aspect so the chosen side fills it. For example, a parent 1000
     * wide with factor 2 gives 500, and a 200x100 child gives div 0.4 and becomes 500x250. context
     * is used only when parent is null.
     */
    public static void scaleView(final Context context, final ViewGroup parent, final View child, final float _howManyTimes, final boolean fitWidth) {
        final float overScale = _howManyTimes;

        child.post(new Runnable() {
            @Override
            public void run() {
                float
                        parent_w, parent_h;

                if (parent == null) {
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    parent_w = displayMetrics.widthPixels / overScale;
                    parent_h = displayMetrics.heightPixels / overScale;
                } else {
                    parent_w = parent.getWidth() / overScale;
                    parent_h = parent.getHeight() / overScale;
                }

                float
                        child_w = child.getWidth(),
                        child_h = child.getHeight(),
                        aspect = +0.5f,
                        div;

                final ViewGroup.LayoutParams bip = child.getLayoutParams();

                if (fitWidth) {
                    div = child_w / parent_w;

                    // Adding 0.5 before the int cast rounds to the nearest pixel.
                    bip.width = (int) ((child_w / div) + aspect);
                    bip.height = (int) ((child_h / div) + aspect);
                } else {
                    div = child_h / parent_h;

                    bip.width = (int) ((child_w / div) + aspect);
                    bip.height = (int) ((child_h / div) + aspect);
                }

                child.setLayoutParams(bip);
            }
        });
    }

    public static void setScaleToWidth(final View v, final int w) {
        // The applied scale is w divided by the current width. For example, width 200 and w 100
        // give scale 0.5 on both axes, and layout size is unchanged.
        float vw = w * 1.0f / v.getWidth();
        v.getHeight();

        v.setScaleX(vw);
        v.setScaleY(vw);
    }

	/**
	 * Only leaf views are disabled. ViewGroups themselves keep their enabled and clickable state.
	 */
	public static void disableRecursively(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			final View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				disableRecursively((ViewGroup) child);
			} else {
				child.setEnabled(false);
				child.setClickable(false);
			}
		}
	}
	
    public static void setAspectRatio(final View view, String aspectRatio) {
		// Expects "A/B". A malformed string throws here at call time, not later inside the posted
		// runnable.
		final String[] splittedRatio = aspectRatio.split("/");
		final int
			ratioWidth = Integer.parseInt(splittedRatio[0]),
			ratioHeight = Integer.parseInt(splittedRatio[1]);
		
		view.post(new Runnable() {
			@Override
			public void run() {
				int measuredWidth = view.getMeasuredWidth();
				// Integer math: height = B * width / A. For example, "16/9" with width 1600 gives
				// 900.
				int height = ratioHeight * measuredWidth / ratioWidth;
				
				// Requires MarginLayoutParams, otherwise ClassCastException.
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
				lp.width  = measuredWidth;
				lp.height = height;
				view.setLayoutParams(lp);
			}
		});
	}
	
	public static void postGravity(final View view, final int gravity) {
		view.post(() -> setGravity(view, gravity));
	}
	
	public static boolean isInBounds(View view, int x1, int y1, int x2, int y2) {
		// Invisible or zero-width views are never in bounds. Only the top-left corner is tested
		// against the rectangle.
		if (view.getVisibility() != View.VISIBLE || view.getWidth() <= 0)
			return false;
		
		int[] pos = new int[2];
		view.getLocationOnScreen(pos);
		
		if (pos[0] < x1 || pos[0] > x2 || pos[1] < y1 || pos[1] > y2)
			return false;
		else {
			return true;
		}
	}
	
	public static boolean isViewVisible(Activity _activity, View view, int offset) {
		// Subtracting the view's size means the top-left corner limit keeps the whole view on
		// screen. The bar height and offset extend the allowed vertical range.
		int maxX = ScreenSize.getScreenWidth(_activity) - view.getWidth();
		int maxY = ScreenSize.getScreenHeight(_activity) - view.getHeight() + ScreenHelper.getBarHeight(_activity) + offset;
		
		if (!isInBounds(view, 0, 0, maxX, maxY)) {
			return false;
		}
		
		return true;
	}
	
	public static void setSizeInDp(int dps, final View view, int h) {
		Resources r = view.getResources();
		// The dp to px conversion rounds by adding 0.5, e.g. 10 dp at density 2.625 gives 26.25,
		// then 26. Parameter order is (width, view, height).
		int w = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, r.getDisplayMetrics()) + +0.5f);
		int hh = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, r.getDisplayMetrics()) + +0.5f);
		
		final ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = w;
		lp.height = hh;
		view.setLayoutParams(lp);
	}
	
	public static void postSizeDp(View view, int w, int h) {
		view.post(() -> setSizeInDp(w, view, h));
	}
	
	/**
	 * Views without layout params yet are deferred with post. setSize then assumes params exist by
	 * the time the runnable runs.
	 */
	public static void setSizeSafely(View view, int width, int height) {
		ViewGroup.LayoutParams pp = view.getLayoutParams();
		if (pp == null) {
			view.post(() -> setSize(view, width, height));
		} else {
			pp.width = width;
			pp.height = height;
			view.setLayoutParams(pp);
		}
	}
	
	/**
	 * Builds fresh params, so existing margins and layout rules are discarded. weight or gravity
	 * of 0 means the default is kept. Checks use instanceof, so a subclass matches the first
	 * fitting branch, and the generic ViewGroup case must stay last.
	 */
	public static void replaceLayoutParams(View view, final int width, final int height, final int weight, final int gravity) {
		view.post(new Runnable() {
			@Override
			public void run() {
				if (view.getParent() instanceof LinearLayout) {
					LinearLayout.LayoutParams lp;
					if (weight != 0)
						lp = new LinearLayout.LayoutParams(width, height, weight);
					else
						lp = new LinearLayout.LayoutParams(width, height);
					
					if (gravity != 0)
						lp.gravity = gravity;
					
					view.setLayoutParams(lp);
				} else if (view.getParent() instanceof FrameLayout) {
					FrameLayout.LayoutParams lp;
					if (gravity != 0)
						lp = new FrameLayout.LayoutParams(width, height, gravity);
					else
						lp = new FrameLayout.LayoutParams(width, height);
					
					view.setLayoutParams(lp);
				} else if (view.getParent() instanceof RelativeLayout) {
					RelativeLayout.LayoutParams lp;
					lp = new RelativeLayout.LayoutParams(width, height);
					view.setLayoutParams(lp);
				} else if (view.getParent() instanceof ConstraintLayout) {
					ConstraintLayout.LayoutParams lp;
					lp = new ConstraintLayout.LayoutParams(width, height);
					view.setLayoutParams(lp);
				} else if (view.getParent() instanceof ViewGroup) {
					ViewGroup.LayoutParams lp;
					lp = new ViewGroup.LayoutParams(width, height);
					view.setLayoutParams(lp);
				}
			}
		});
	}
	
	public static void postMargins(View view, final int left, final int top, final int right, final int bottom) {
		view.post(() -> setMargins(view, left, top, right, bottom));
	}
    
    /**
	 * Set the margins of the view's layout params.
	 */
    public static void setMargins(View v, int l, int t, int r, int b) {
        // Throws ClassCastException if the params are not MarginLayoutParams.
        ViewGroup.MarginLayoutParams pp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        pp.leftMargin   = l;
        pp.topMargin    = t;
        pp.rightMargin  = r;
        pp.bottomMargin = b;
        v.setLayoutParams(pp);
    }
    
    /**
     * Edits the existing params in place, keeping margins and rules. Each cast assumes the params
     * type matches the parent type.
     */
    public static void applyLayoutParams(View view, final int width, final int height, final int weight, final int gravity) {
		view.post(new Runnable() {
			@Override
			public void run() {
				if (view.getParent() instanceof LinearLayout) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
					lp.width = width;
					lp.height = height;
					
					if (weight != 0)
						lp.weight = weight;
					
					if (gravity != 0)
						lp.gravity = gravity;
					
					view.setLayoutParams(lp);
				} else if (view.getParent() instanceof FrameLayout) {
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
					lp.width = width;
					lp.height = height;
					
					if (gravity != 0)
						lp.gravity = gravity;
					
					view.setLayoutParams(lp);
				} else if (view.getParent() instanceof RelativeLayout) {
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
					lp.width = width;
					lp.height = height;
					view.setLayoutParams(lp);
				} else if (view.getParent() instanceof ConstraintLayout) {
					ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
					lp.width = width;
					lp.height = height;
					view.setLayoutParams(lp);
				} else if (view.getParent() instanceof ViewGroup){
					ViewGroup.LayoutParams lp = (ViewGroup.LayoutParams) view.getLayoutParams();
					lp.width = width;
					lp.height = height;
					view.setLayoutParams(lp);
				}
			}
		});
	}

	/**
	 * Set the {@link android.view.View} size.
	 *
	 * @param target
	 * 		The {@link android.view.View}.
	 *
	 * @param w
	 * 		Width.
	 *
	 * @param h
	 * 		Height.
	 */
	public static void setSize(View target, int w, int h) {
		// getLayoutParams is null before the view has params, which makes this throw.
		// setSizeSafely covers that case.
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		lp.width = w;
		lp.height = h;
		target.setLayoutParams(lp);
	}

	@Deprecated
    public static void setScaledSize(View _child, final float _scale) {
		final View child = _child;
		_child.post(new Runnable() {
				@Override
				public void run() {
					// Measured size times scale, rounded to the nearest pixel.
					final int
						w = (int) ((child.getMeasuredWidth()  * _scale) + 0.5f),
						h = (int) ((child.getMeasuredHeight() * _scale) + 0.5f);
					
					final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
					
					lp.width  = w;
					lp.height = h;
					
					child.setLayoutParams(lp);
				}
			});
    }

    public static void setUniformScale(View v, float scale) {
        v.setScaleX(scale);
        v.setScaleY(scale);
    }

	/**
	 * Set Android {@link android.view.Gravity} to the specific {@link android.view.View}.
	 * Only supports {@link android.widget.FrameLayout}, {@link android.widget.LinearLayout}, {@link android.widget.RelativeLayout} and
	 * {@link androidx.constraintlayout.widget.ConstraintLayout}.
	 *
	 * @param view
	 * 		The {@link android.view.View} to apply {@link android.view.Gravity} Gravity.
	 *
	 * @param gravity
	 * 		The {@link android.view.Gravity} constant integer.
	 */
	public static void setGravity(final View view, final int gravity) {
		// Only LinearLayout and FrameLayout receive the gravity. The RelativeLayout and
		// ConstraintLayout branches just reapply the existing params.
		if (view.getParent() instanceof LinearLayout) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
			lp.gravity = gravity;
			view.setLayoutParams(lp);
		} else if (view.getParent() instanceof FrameLayout) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
			lp.gravity = gravity;
			view.setLayoutParams(lp);
		} else if (view.getParent() instanceof RelativeLayout) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
			view.setLayoutParams(lp);
		} else if (view.getParent() instanceof ConstraintLayout) {
			ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
			view.setLayoutParams(lp);
		}
	}

	/**
	 * Recursively collect every {@link android.view.View}s from the given {@link android.view.ViewGroup}.
	 *
	 * @param _rootView
	 * 		The {@link android.view.ViewGroup} root.
	 *
	 * @param toStore
	 * 		The collector, storage for collected Views.
	 *
	 * @param viewName
	 * 		The {@link android.view.View} name are needed to collect, leave {@code null} to get every View.
	 * 		
	 * @param viewClass
	 * 		The {@link android.view.View} class type that you want to get.
	 *
	 * @return Arraylist of the found Views.
	 */
	public static ArrayList<View> collectViews(ViewGroup _rootView, ArrayList<View> toStore, String viewName, Class<? extends View> viewClass) {
		// A name filter takes precedence over a class filter. Class matching is exact, so
		// subclasses do not match. Matched views are not descended into, and without filters only
		// non-ViewGroup leaves are collected.
		final ArrayList<View> found = new ArrayList<>();
		for (int i = 0; i < _rootView.getChildCount(); i++) {
			final View current = _rootView.getChildAt(i);
			if (viewName != null) {
				// Matches when the full resource name contains viewName. getResourceName throws
				// Resources.NotFoundException for ids with no resource entry.
				if (current.getId() != View.NO_ID &&
					_rootView.getContext().getResources()
						.getResourceName(
							current.getId())
						.contains(viewName)) {
					
					found.add(current);
				} else if (current instanceof ViewGroup) {
					// Nested calls append straight to toStore, so deeper matches are stored before
					// this level's matches.
					collectViews((ViewGroup) current, toStore, viewName, null);
				}
			} else if (viewClass != null) {
				if (current.getClass() == viewClass) {
					found.add(current);
				} else if (current instanceof ViewGroup) {
					collectViews((ViewGroup) current, toStore, null, viewClass);
				}
			} else if (current instanceof ViewGroup) {
				collectViews((ViewGroup) current, toStore, null, null);
			} else {
				found.add(current);
			}
		}
		
		// Appends to the caller's list and never clears it, so repeated calls accumulate.
		toStore.addAll(found);
		found.clear();
		return toStore;
	}

	/**
	 * Recursively collect every {@link android.view.View} from the parent ViewGroup.
	 *
	 * @param rootView
	 * 		Root {@link android.view.ViewGroup}.
	 *
	 * @param store
	 * 		The collected childs will be stored here, you can declare an ArrayList to store childs.
	 *
	 * @return Collected childs.
	 *
	 * @see #collectViewsOfClass(ViewGroup, ArrayList, Class)
	 * @see #collectViewsByName(ViewGroup, ArrayList, String)
	 */
	public static ArrayList<View> collectAllViews(final ViewGroup rootView, final ArrayList<View> store) {
		return collectViews(rootView, store, null, null);
	}

	/**
	 * Recursively collect every {@link android.view.View}s from the given {@link android.view.ViewGroup}.
	 *
	 * @param _rootView
	 * 		The {@link android.view.ViewGroup} root.
	 *
	 * @param toStore
	 * 		The collector, storage for collected Views.
	 *
	 * @param viewClass
	 * 		The {@link android.view.View} class type that you want to get.
	 *
	 * @return Arraylist of the found Views.
	 */
	public static ArrayList<View> collectViewsOfClass(final ViewGroup _rootView, final ArrayList<View> toStore, final Class<? extends View> viewClass) {
		return collectViews(_rootView, toStore, null, viewClass);
	}

	/**
	 * Recursively collect every {@link android.view.View}s from the given {@link android.view.ViewGroup}.
	 *
	 * @param _rootView
	 * 		The {@link android.view.ViewGroup} root.
	 *
	 * @param toStore
	 * 		The collector, storage for collected Views.
	 *
	 * @param viewName
	 * 		The {@link android.view.View} name.
	 *
	 * @return Arraylist of the found Views.
	 */
	public static ArrayList<View> collectViewsByName(final ViewGroup _rootView, final ArrayList<View> toStore, final String viewName) {
		return collectViews(_rootView, toStore, viewName, null);
	}

	/**
	 * Collect every {@link android.view.View}s from the parent {@link android.view.ViewGroup}.
	 *
	 * @param rootView
	 * 		Root {@link android.view.ViewGroup}.
	 *
	 * @param store
	 * 		The collected childs will be stored here, you can declare an ArrayList to store childs.
	 *
	 * @return Collected childs.
	 *
	 * @see #collectAllViews(ViewGroup, ArrayList)
	 * @see #collectChildrenByName(ViewGroup, ArrayList, String)
	 */
	public static ArrayList<View> collectChildren(final ViewGroup rootView, final ArrayList<View> store) {
		return collectChildrenFiltered(rootView, store, null);
	}

	/**
	 * Collect every direct child {@link android.view.View} from the parent ViewGroup.
	 *
	 * @param rootView
	 * 		Root {@link android.view.ViewGroup}.
	 *
	 * @param store
	 * 		The collected childs will be stored here, you can declare an ArrayList to store childs.
	 *
	 * @param name
	 * 		Filter the {@link android.view.View} name contains, leave {@code null} for collects any {@link android.view.View}s.
	 *
	 * @return Collected childs.
	 *
	 * @see ViewLayoutUtils#collectAllViews(ViewGroup, ArrayList)
	 */
	public static ArrayList<View> collectChildrenFiltered(final ViewGroup rootView, final ArrayList<View> store, String name) {
		// Direct children only, with no recursion. A null name collects every child.
		ArrayList<View> found = new ArrayList<>();
		for (int i = 0; i < rootView.getChildCount(); i++) {
			View current = rootView.getChildAt(i);
			if (name != null) {
				if (current.getId() != View.NO_ID &&
					rootView.getContext().getResources()
						.getResourceName(
							current.getId())
						.contains(name)) {
					found.add(current);
				}
			} else {
				found.add(current);
			}
		}
		store.addAll(found);
		found.clear();
		return store;
	}

	/**
	 * Collect every {@link android.view.View}s from the parent {@link android.view.ViewGroup}.
	 *
	 * @param rootView
	 * 		Root {@link android.view.ViewGroup}.
	 *
	 * @param store
	 * 		The collected childs will be stored here, you can declare an ArrayList to store childs.
	 *
	 * @param name
	 * 		Filter the {@link android.view.View} name is contains, leave {@code null} for collects any {@link android.view.View}s.
	 *
	 * @return Collected childs.
	 *
	 * @see #collectAllViews(ViewGroup, ArrayList)
	 */
	public static ArrayList<View> collectChildrenByName(final ViewGroup rootView, final ArrayList<View> store, String name) {
		return collectChildrenFiltered(rootView, store, name);
	}
}
