/*
 * Turns a mixed list of ListItem objects into RecyclerView rows of five kinds: video, image,
 * header, guide and unlock. Each item's ListItemType is mapped to an int view type, which picks
 * the view holder to create, and the holder's class then decides how the item is cast and bound.
 * Clicks go to the ItemClickListener passed in by the caller. Image and guide rows read the
 * premium flag from LocalData at bind time and blur their content when it is false.
 */
package com.calrerio.learnselfdefense.views.activities.home

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlurMaskFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.calrerio.learnselfdefense.databinding.ListGuideItemBinding
import com.calrerio.learnselfdefense.databinding.ListHeaderItemBinding
import com.calrerio.learnselfdefense.databinding.ListImageItemBinding
import com.calrerio.learnselfdefense.databinding.ListUnlockItemBinding
import com.calrerio.learnselfdefense.databinding.ListVideoItemBinding
import com.calrerio.learnselfdefense.server.data.local.LocalData
import com.calrerio.learnselfdefense.server.data.model.items.GuideItem
import com.calrerio.learnselfdefense.server.data.model.items.HeaderItem
import com.calrerio.learnselfdefense.server.data.model.items.ImageItem
import com.calrerio.learnselfdefense.server.data.model.items.ListItem
import com.calrerio.learnselfdefense.server.data.model.items.ListItemType
import com.calrerio.learnselfdefense.server.data.model.items.VideoItem
import com.calrerio.learnselfdefense.utils.setSafeClickListener
import jp.wasabeef.glide.transformations.BlurTransformation

class ItemListAdapter(
    private val context: Context,
    private val callback: ItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replacing the list redraws every row. The setter does not copy the list, so it keeps the
     * reference it is given.
     */
    var itemList: List<ListItem> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * viewType always comes from getItemViewType, so the else branch is reached only if a new
     * constant is added there without a matching case here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            VIDEO_ITEM -> {
                val binding =
                    ListVideoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return VideoViewHolder(binding)
            }

            IMAGE_ITEM -> {
                val binding =
                    ListImageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ImageViewHolder(binding)
            }
            HEADER_ITEM -> {
                val binding =
                    ListHeaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return HeaderViewHolder(binding)
            }

            GUIDE_ITEM -> {
                val binding =
                    ListGuideItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return GuideViewHolder(binding)
            }

            UNLOCK_ITEM -> {
                val binding =
                    ListUnlockItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return UnlockViewHolder(binding)
            }

            else -> throw AssertionError()
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Each cast relies on getItemViewType and onCreateViewHolder having paired the item type with
     * this holder class. A mismatch throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VideoViewHolder -> holder.bindView(itemList[position] as VideoItem)

            is ImageViewHolder -> holder.bindView(itemList[position] as ImageItem, position)

            is HeaderViewHolder -> holder.bindView(itemList[position] as HeaderItem)

            is GuideViewHolder -> holder.bindView(itemList[position] as GuideItem)

            is UnlockViewHolder -> holder.bindView()
        }
    }

    /**
     * The when covers every ListItemType entry, so adding a new type to the enum fails to compile
     * here until it is mapped.
     */
    override fun getItemViewType(position: Int): Int {
        return when (itemList[position].itemType) {
            ListItemType.VIDEO_ITEM -> VIDEO_ITEM
            ListItemType.IMAGE_ITEM -> IMAGE_ITEM
            ListItemType.HEADER_ITEM -> HEADER_ITEM
            ListItemType.GUIDE_ITEM -> GUIDE_ITEM
            ListItemType.UNLOCK_ITEM -> UNLOCK_ITEM
        }
    }

    inner class VideoViewHolder(binding: ListVideoItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private val videoLayout = binding.root
        private val titleText = binding.titleTextView
        private val thumbnailImage = binding.thumbnailImageView

        /**
         * Every bind sets a new click listener, so a recycled row reports the item it now shows.
         */
        fun bindView(videoItem: VideoItem) {
            titleText.text = videoItem.videoTitle
            Glide.with(context).load(videoItem.thumbnailUrl).into(thumbnailImage)
            videoLayout.setSafeClickListener {
                callback.onVideoClick(videoItem)
            }
        }
    }

    inner class ImageViewHolder(binding: ListImageItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private val imageLayout = binding.root
        private val thumbnailImage = binding.thumbnailImageView

        /**
         * position is the adapter position, which counts header and unlock rows too. In a
         * non-premium image tab the list is [unlock, header, img0, img1…]: img0 is at 2 and shown
         * clear, while img1 at 3 and every image after it are blurred.
         */
        fun bindView(imageItem: ImageItem, position: Int) {
            // Non-premium users only see the first positions unblurred
            if (position >= 3 && !LocalData.getInstance(context).isPremium) {
                Glide
                    .with(context)
                    .load(imageItem.url)
                    .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
                    .into(thumbnailImage)
            } else {
                Glide
                    .with(context)
                    .load(imageItem.url)
                    .into(thumbnailImage)
            }
            imageLayout.setSafeClickListener {
                callback.onImageClick(imageItem)
            }
        }
    }

    inner class HeaderViewHolder(binding: ListHeaderItemBinding) : RecyclerView.ViewHolder(binding.root) {

        private val headerText = binding.headerTextView

        fun bindView(headerItem: HeaderItem) {
            headerText.text = headerItem.content
        }
    }

    inner class GuideViewHolder(binding: ListGuideItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private val guideLayout = binding.root
        private val titleText = binding.titleTextView
        private val contentText = binding.contentTextView

        private val lockedLayout = binding.lockedLayout
        private val lockedTitleText = binding.lockedTitleTextView
        private val lockedContentText = binding.lockedContentTextView

        /**
         * Rows are recycled, so both branches set the visibility of the content text and the
         * locked layout every time, so a row never keeps the state of the item it showed before.
         */
        fun bindView(guideItem: GuideItem) {

            titleText.text = guideItem.title
            // The flag is read on each bind, so a change in premium status shows only after the
            // rows are bound again, for example when itemList is set.
            if (LocalData.getInstance(context).isPremium) {
                lockedLayout.isVisible = false
                contentText.isVisible = true
                contentText.text = guideItem.content
            } else {
                contentText.isVisible = false
                lockedLayout.isVisible = true
                lockedTitleText.text = guideItem.content
                lockedContentText.text = guideItem.content

                // The blur radius follows the text size: 42px text gives a radius of 14.
                val radius: Float = lockedContentText.textSize / 3
                val filter = BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL)
                lockedContentText.paint.maskFilter = filter
            }
            guideLayout.setSafeClickListener {
                callback.onGuideClick(guideItem)
            }
        }
    }

    inner class UnlockViewHolder(binding: ListUnlockItemBinding) : RecyclerView.ViewHolder(binding.root) {

        private val unlockButton = binding.unlockButton

        /**
         * The row carries no data, so binding only attaches the unlock callback.
         */
        fun bindView() {
            unlockButton.setSafeClickListener {
                callback.onUnlockClick()
            }
        }
    }

    /**
     * Implemented by the host activity, which HomeFragment casts to this type. Each method matches
     * one row kind, and header rows have no callback.
     */
    interface ItemClickListener {
        fun onGuideClick(item: GuideItem)
        fun onImageClick(item: ImageItem)
        fun onVideoClick(item: VideoItem)
        fun onUnlockClick()
    }

    companion object {
        /**
         * Each view type needs its own distinct value, since onCreateViewHolder uses these values
         * to choose the holder.
         */
        const val VIDEO_ITEM = 100
        const val IMAGE_ITEM = 101
        const val HEADER_ITEM = 102
        const val GUIDE_ITEM = 103
        const val UNLOCK_ITEM = 104
    }
}
