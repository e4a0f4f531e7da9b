// Stand-in for the OpenGL page-curl renderer (CurlView): a plain view that shows the current page's
// front bitmap, asks the provider for the page when the index or the size changes, and turns to the
// next page on a tap. No curl animation, no margins, one page at a time.
package com.talrovia.magicSantaApp.storybook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class CurlView extends ImageView implements View.OnClickListener {

	public interface PageProvider {
		int getPageCount();

		void updatePage(CurlPage page, int width, int height, int index);
	}

	public interface SizeChangedObserver {
		void onSizeChanged(int width, int height);
	}

	PageProvider mPageProvider;
	SizeChangedObserver mSizeChangedObserver;
	int mCurrentIndex = 0;

	public CurlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		setOnClickListener(this);
	}

	public void setPageProvider(PageProvider pageProvider) {
		mPageProvider = pageProvider;
		updatePage();
	}

	public void setSizeChangedObserver(SizeChangedObserver observer) {
		mSizeChangedObserver = observer;
	}

	public void setViewMode(int viewMode) {
	}

	public void setMargins(float left, float top, float right, float bottom) {
	}

	public int getCurrentIndex() {
		return mCurrentIndex;
	}

	public void setCurrentIndex(int index) {
		mCurrentIndex = index;
		updatePage();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	@Override
	public void onClick(View v) {
		if (mPageProvider != null && mCurrentIndex < mPageProvider.getPageCount() - 1)
			setCurrentIndex(mCurrentIndex + 1);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mSizeChangedObserver != null)
			mSizeChangedObserver.onSizeChanged(w, h);
		updatePage();
	}

	private void updatePage() {
		if (mPageProvider == null || getWidth() == 0 || getHeight() == 0 || mCurrentIndex < 0
				|| mCurrentIndex >= mPageProvider.getPageCount())
			return;
		CurlPage page = new CurlPage();
		mPageProvider.updatePage(page, getWidth(), getHeight(), mCurrentIndex);
		setImageBitmap(page.front);
	}
}
