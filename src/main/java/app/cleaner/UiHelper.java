/*
 * Static UI helpers bound to one app context set by init: string, colour, drawable and layout
 * lookups, screen size, and posting tasks to the host. init must run first, since most methods go
 * through getAppContext and postTask uses the stored host. Several methods take a Context but
 * ignore it and use the app context instead. Drawable lookups can go through a DrawableLoader when
 * recycling is enabled.
 */
package app.cleaner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

public class UiHelper
{
	public static int shortSide;
	public static int longSide;
	private static TaskContext app;
	private static Context appContext;
	private static boolean initialized;

	public static void init(TaskContext appHost)
	{
		app = appHost;
		appContext = app.getContext();
		updateScreenSize(appContext);
		initialized = true;
	}

	/**
	 * Stores the display's sides so shortSide is never greater than longSide, whatever the
	 * orientation: 1920x1080 in landscape gives shortSide 1080 and longSide 1920. With no default
	 * display, both keep their previous values.
	 */
	private static void updateScreenSize(Context context)
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if(wm.getDefaultDisplay() != null)
		{ 
			shortSide = wm.getDefaultDisplay().getWidth();
			longSide= wm.getDefaultDisplay().getHeight();

			if(shortSide > longSide)
			{
				int temp = shortSide;
				shortSide = longSide;
				longSide = temp;
			}
		}
	}

	public static boolean getInitialized()
	{
		return initialized;
	}

	public static Context getAppContext()
	{
		return appContext;
	}

	public static String getString(Context context, int resId)
	{
		// A HostContext supplies strings from its host resources instead of its own.
		if(context instanceof HostContext)
		{
			return ((HostContext) context).getHostResources().getString(resId);
		}
		return context.getResources().getString(resId);
	}

	public static Drawable getDrawable(Context context, int resId)
	{
		// A loader is used only when recycling is on and the context provides a non-null one;
		// otherwise plain resources are used.
		if(DrawableConfig.enableRecycling)
		{
			if(context instanceof LoaderProvider)
			{
				DrawableLoader loader = ((LoaderProvider) context).getLoader();
				if(loader != null)
				{
					return loader.loadFromContext(context, resId);
				}
			}
		}
		return context.getResources().getDrawable(resId);
	}
	
	public static Resources getResources(Context context)
	{
		return getAppContext().getResources();
	}
	
	public static String getAppString(Context context, int resId)
	{
		return getAppContext().getString(resId);
	}
	
	public static int getAppColor(Context context, int resId)
	{
		return getAppContext().getResources().getColor(resId);
	}
	
	public static Drawable getAppDrawable(Context context, int resId)
	{
		if(DrawableConfig.enableRecycling)
		{
			if(getAppContext() instanceof LoaderProvider)
			{
				DrawableLoader loader = ((LoaderProvider) getAppContext()).getLoader();
				if(loader != null)
				{
					return loader.loadFromContext(getAppContext(), resId);
				}
			}
		}
		return getAppContext().getResources().getDrawable(resId);
	}
	
	public static Drawable getDrawableByName(Context context,String drawableName)
	{
		if(DrawableConfig.enableRecycling)
		{
			if(context instanceof LoaderProvider)
			{
				DrawableLoader loader = ((LoaderProvider) context).getLoader();
				if(loader != null)
				{
					return loader.loadByName(context, drawableName);
				}
			}
		}
		// There is no name-based fallback, so callers get null when recycling is off or no loader
		// is available.
		return null;
	}

	public static void setTextAppearance(Context context, TextView textView, int resId)
	{
		textView.setTextAppearance(getAppContext(), resId);
	}

	public static View inflate(int resId, ViewGroup root, boolean attachToRoot)
	{
		View view = LayoutInflater.from(getAppContext()).inflate(resId, root, attachToRoot);
		tagViewTree(view);
		return view;
	}

	public static View inflate(int resId, ViewGroup root)
	{
		// Attaches the view only when a root is given; with null it is returned detached.
		return inflate(resId, root, root != null);
	}

	public static void setBackground(View view, int resId)
	{
		view.setBackgroundDrawable(getAppDrawable(view.getContext(), resId));
	}

	public static void postTask(Runnable runnable, String name)
	{
		app.addTask(runnable, name);
	}

	public static void tagViewTree(View view)
	{
		if(view != null)
		{
			// Marks the view and, recursively, every descendant with the same tag under key
			// Integer.MAX_VALUE.
			view.setTag(Integer.MAX_VALUE, "uilib.internal.tag");
			if(view instanceof ViewGroup)
			{
				ViewGroup group = (ViewGroup) view;
				int childCount = group.getChildCount();
				for(int childIndex = 0; childIndex < childCount; ++childIndex)
				{
					View childView = group.getChildAt(childIndex);
					if(childView != null)
					{
						tagViewTree(childView);
					}
				}
			}
		}
	}
}
