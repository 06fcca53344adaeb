package com.lanlatra.common.glide

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lanlatra.common.R

/**
 * Each load is tied to the lifecycle of mContext. Glide rejects a load started for an Activity
 * that is already destroyed.
 */
object GlideUtils {
	/**
	 * Loads the image with a blur transformation
	 */
	fun GSload(mContext: Context, mImageView: ImageView, url: String) {
		Glide.with(mContext)
			.load(url)
			.apply(RequestOptions.bitmapTransform(BlurTransformation(5, 1)))
			.into(mImageView)
	}


	/**
	 * Loads the image with a blur transformation
	 */
	fun GSload(mContext: Context, mImageView: ImageView, i: Int) {
		Glide.with(mContext)
			.load(i)
			.apply(RequestOptions.bitmapTransform(BlurTransformation(5, 1)))
			.into(mImageView)
	}

	/**
	 * Loads the image stretched to the view, with a placeholder
	 */
	fun load(mContext: Context, mImageView: ImageView, url: String) {
		// scaleType is a lasting property of the view, so the view stays FIT_XY after this call,
		// even when it is reused for a later load.
		mImageView.scaleType = ImageView.ScaleType.FIT_XY
		val options = RequestOptions()
			.error(R.drawable.icon_placeholder)
			.placeholder(R.drawable.icon_placeholder)
			.diskCacheStrategy(DiskCacheStrategy.ALL)//Cache all versions of the image
		Glide.with(mContext)
			.load(url)
			.apply(options)
			.into(mImageView)
	}

	/**
	 * resId serves as both placeholder and error drawable, so the view shows the same image while
	 * loading and when the url fails.
	 */
	fun loadCircle(mContext: Context, mImageView: ImageView, url: String, resId: Int) {
		val options = RequestOptions()
			.placeholder(resId)
			.error(resId)
			.transform(GlideCircleTransform())//Crop the picture to a circle
		Glide.with(mContext)
			.load(url)
			.apply(options)
			.into(mImageView)
	}

	/**
	 * Unlike the two-argument overload, this sets no placeholder or error drawable. The radius
	 * comes from dp as given.
	 */
	fun loadGlideRound(mContext: Context, mImageView: ImageView, url: String, dp: Int) {
		val options = RequestOptions()
			.transform(GlideRoundedCornersTransform(dp.toFloat(), GlideRoundedCornersTransform.CornerType.ALL))
			.diskCacheStrategy(DiskCacheStrategy.ALL)//Cache all versions of the image
		Glide.with(mContext)
			.load(url)
			.apply(options)
			.into(mImageView)
	}

	fun loadGlidesRound(mContext: Context, mImageView: ImageView, url: String) {
		val options = RequestOptions()
			.error(R.drawable.icon_placeholder)
			.placeholder(R.drawable.icon_placeholder)
			.transform(GlideRoundTransform(4))
			.diskCacheStrategy(DiskCacheStrategy.ALL)//Cache all versions of the image
		Glide.with(mContext)
			.load(url)
			.apply(options)
			.into(mImageView)
	}

	fun loadGlideRound(mContext: Context, mImageView: ImageView, url: String) {
		val options = RequestOptions()
			.error(R.drawable.icon_placeholder)
			.placeholder(R.drawable.icon_placeholder)
			.transform(GlideRoundedCornersTransform(2f, GlideRoundedCornersTransform.CornerType.ALL))
			.diskCacheStrategy(DiskCacheStrategy.ALL)//Cache all versions of the image
		Glide.with(mContext)
			.load(url)
			.apply(options)
			.into(mImageView)
	}

	fun loadGlideRounds(mContext: Context, mImageView: ImageView, url: String) {
		val options = RequestOptions()
			.fitCenter()
			.transform(GlideRoundTransform(4))
			.error(R.drawable.icon_placeholder)
			.placeholder(R.drawable.icon_placeholder)
			.diskCacheStrategy(DiskCacheStrategy.ALL)//Cache all versions of the image
		Glide.with(mContext)
			.load(url)
			.apply(options)
			.into(mImageView)
	}

	fun loadCircle(mContext: Context, mImageView: ImageView, url: String) {
		val options = RequestOptions()
			.error(R.drawable.icon_placeholder)
			.placeholder(R.drawable.icon_placeholder)
			.transform(GlideCircleTransform())//Crop the picture to a circle
		Glide.with(mContext)
			.load(url)
			.apply(options)
			.into(mImageView)
	}

	fun loadCircle(mContext: Context, mImageView: ImageView, i: Int) {
		val options = RequestOptions()
			.transform(GlideCircleTransform())//Crop the picture to a circle
		Glide.with(mContext)
			.load(i)
			.apply(options)
			.into(mImageView)
	}

	fun load(mContext: Context, mImageView: ImageView, i: Int) {
		Glide.with(mContext)
			.load(i)
			.into(mImageView)
	}

	/**
	 * Loads the image center-cropped and shows [iv] once it is ready
	 */
	fun load(mContext: Context, mImageView: ImageView, imgUrl: String, iv: ImageView) {
		Glide.with(mContext)
			.load(imgUrl)
			.centerCrop()
			.into(object : SimpleTarget<Drawable>() {
				// The drawable is set by hand, so iv becomes visible only after a successful load.
				// On failure neither view changes, and iv keeps its current visibility.
				override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
					mImageView.setImageDrawable(resource)
					iv.visibility = View.VISIBLE
				}
			})
	}

}
