/*
 * Binds social feed posts into social_post_item rows for a BaseQuickAdapter with load-more
 * support, covering author header, like, comment, follow and share controls, the description, the
 * pinned marker and the media area (single or grid images, video, audio, gif, ads). convert does a
 * full bind by calling the handle helpers in order, while onBindViewHolder catches string payloads
 * and rebinds only the like, follow or comment-count views. Like and follow taps are throttled
 * through timestamp maps with a 500 ms window. They change the Post in place, update the views at
 * once, then report through the listeners; logged-out users get the login sheet instead. A follow
 * change is also cached per author id and pushed to every other listed post by that author through
 * payload notifications. Expanding a description records the row's top offset and scrolls back to
 * it after layout.
 */
package com.privetia.app.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jsj.library.ext.extractTitle
import com.jsj.library.ext.toSafeInt
import com.jsj.library.util.LogUtil
import com.jsj.library.util.MMKVUtil
import com.jsj.library.util.showToast
import com.jsj.library.util.image.GlideUtil
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.delegate.OnItemChildClickListener
import com.privetia.app.dkplayer.widget.component.SAudioControlView
import com.privetia.app.model.social.Post
import com.privetia.app.router.Router
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.ui.social.ExpandableTextView
import com.privetia.app.ui.social.ImageDetailActivity
import com.privetia.app.ui.social.interfaces.OnFollowClickListener
import com.privetia.app.ui.social.interfaces.OnLikeClickListener
import com.privetia.app.utils.config.CLICK_POSITION
import com.privetia.app.utils.config.POST
import xyz.doikki.videocontroller.component.SPrepareView

/**
 * postsList is scanned by notifyFollowStateChange to spread a follow change, fragmentManager hosts
 * the login sheet, and onHolderClick receives the tapped post with its adapter position.
 */
class SocialPostLoadMoreCloneAdapter(
    private val postsList: List<Post>,
    private var rec: RecyclerView,
    lifecycleOwner: LifecycleOwner,
    private val onLikeClickListener: OnLikeClickListener,
    private val onFollowClickListener: OnFollowClickListener,
    private val fragmentManager: FragmentManager, // Pass FragmentManager from activity/fragment
    private val onItemChildClickListener: OnItemChildClickListener,
    private val onHolderClick: (Post, Int) -> Unit
) : BaseQuickAdapter<Post, BaseViewHolder>(R.layout.social_post_item), LoadMoreModule {

    /**
     * Top pixel offset of a row, stored by the description's offset callback and read by
     * preserveScrollPosition when the text is toggled.
     */
    private var globalOffset: Int = 0

    /**
     * Post id to time in milliseconds of the last accepted like tap; a missing entry reads as 0,
     * so the first tap on a post always passes the 500 ms check.
     */
    private val likeCooldownMap = mutableMapOf<Int, Long>()
    /**
     * Author user id to the follow state this adapter last set; when binding it takes precedence
     * over Post.is_followed, so every post by one author shows the same state.
     */
    private var userFollowStateMap: MutableMap<Int, Boolean> = mutableMapOf()
    /**
     * Keyed by author id rather than post id, so follow buttons on different posts by the same
     * author share one cooldown.
     */
    private val followCooldownMap = mutableMapOf<Int, Long>()
    private val FOLLOW_COOLDOWN_PERIOD = 500L // cooldown in milliseconds
    /**
     * Holds the position passed to setCurrentPlay; -1 stands for no position.
     */
    private var currPlayPosition = -1

    @OptIn(UnstableApi::class)
    override fun convert(holder: BaseViewHolder, item: Post) {
        // Stores the holder on its own item view so it can be recovered from the view alone.
        holder.itemView.tag = holder

        // The level badge is hidden for ad and gif posts. The ad description strip below uses the
        // opposite condition.
        holder.getView<ImageView>(R.id.ivTitleLevel).visibility = if (item.isAds || item.isGif) View.GONE else View.VISIBLE

        // The avatar is circle-cropped with a placeholder; see bindImage.
        bindImage(holder.getView<ImageView>(R.id.profile_image_view), item.user.avatar)
        bindUserLevelImage(holder.getView<ImageView>(R.id.ivTitleLevel), item.user.level)
        holder.setText(R.id.user_name_tv, item.user.nickname)
        holder.setText(R.id.post_time_tv, item.create_time)

        // Handle click listeners and state
        handleHolder(holder, item)
        // comment_count is a display string and is shown as given, the same field the
        // COMMENT_COUNT_CHANGED payload rewrites.
        holder.getView<TextView>(R.id.comment_count_tv).text = item.comment_count
        handleLikeState(holder, item)

        // ads_info is optional, so profile_text can be null here, which leaves the TextView empty.
        holder.getView<LinearLayout>(R.id.llAdsDes).visibility = if (item.isAds || item.isGif) View.VISIBLE else View.GONE
        holder.getView<TextView>(R.id.ads_info).text = if (item.isAds || item.isGif) item.ads_info?.profile_text else ""

        // Handle follow button visibility and click listeners
        handleFollowButton(holder, item, holder.adapterPosition)

        // Handle share state and click listeners
        handleShareState(holder, item, holder.adapterPosition)

        // Handle media content (images, videos, audio)
        handleMediaContent(holder, item)

        // Set description with "see more" toggle
        setDescriptionWithSeeMore(holder, item)

        // Runs last; for unpinned rows it also adjusts the name's top margin.
        handlePinnedPost(holder, item.is_top)

    }

    /**
     * Only the first payload is read; the three known strings rebind one part of the row without
     * reloading avatar or media, an unknown string changes nothing, and an empty list falls back
     * to a full bind through convert. For example, notifyFollowStateChange sends
     * FOLLOW_STATE_CHANGED, which reruns only handleFollowButton.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            val payload = payloads[0]
            when (payload) {
                "LIKE_STATE_CHANGED" -> {
                    // data[position] is the same Post that setData2 or a click handler mutated, so
                    // the rebind reads the new like state.
                    handleLikeState(holder, data[position])
                    LogUtil.d("LIKE_STATE_CHANGED",POST!!.is_liked.toString())
                }
                "FOLLOW_STATE_CHANGED" -> {
                    // The bind position stands in for the holder position, which
                    // handleFollowButton passes on to toggleFollowState.
                    handleFollowButton(holder, data[position], position )
                    LogUtil.d("FOLLOW_STATE_CHANGED",POST?.is_followed.toString())
                }
                "COMMENT_COUNT_CHANGED" -> {
                    holder.getView<TextView>(R.id.comment_count_tv).text = data[position].comment_count
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }


    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)

    }

    /**
     * Wires the whole-row click and the tap targets on the single and portrait images; image taps
     * do nothing for gif posts.
     */
    private fun handleHolder(holder: BaseViewHolder, item: Post){
        val clHolder = holder.getView<ConstraintLayout>(R.id.cl)
        val ivSingleImage = holder.getView<ImageView>(R.id.single_image_view)
        val ivPortrait = holder.getView<ImageView>(R.id.portrait_image_view)

        clHolder.setOnClickListener {
            // The position is read at tap time, not bind time, so it reflects inserts or removals
            // since the row was bound; it is also written to the shared CLICK_POSITION for other
            // screens to read.
            CLICK_POSITION = holder.adapterPosition
            Log.e("test_error","loadData ${item.is_followed} ${item.post_id}")
            onHolderClick(item, CLICK_POSITION)


        }

        // Opens the detail screen at image index 0 with a shared-element animation; context is
        // cast to Activity, so the adapter must be attached under an Activity.
        ivSingleImage.setOnClickListener {
            if(!item.isGif){
                val view = holder.getView<View>(R.id.single_image_view)
                // Matches the transitionName that handleMediaContent sets on this view, which the
                // shared-element animation needs to find the view.
                val transitionName = "share_image_${item.post_id}_0" // each image with unique transition name
                val intent = ImageDetailActivity.newIntent(context,transitionName,item.post_id,item, 0)
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(context as Activity,view, transitionName)
                holder.itemView.context.startActivity(intent,options.toBundle())
            }
        }

        ivPortrait.setOnClickListener {
            if(!item.isGif){
                val view = holder.getView<View>(R.id.portrait_image_view)
                // Portrait and landscape use the same name; only one of the two views is visible
                // for a post.
                val transitionName = "share_image_${item.post_id}_0" // each image with unique transition name
                val intent = ImageDetailActivity.newIntent(context,transitionName,item.post_id,item, 0)
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(context as Activity,view, transitionName)
                holder.itemView.context.startActivity(intent,options.toBundle())

            }
        }

    }
    /**
     * Draws the current like icon and count, then installs the tap handler that throttles, toggles
     * and reports the like.
     */
    private fun handleLikeState(holder: BaseViewHolder, item: Post) {
        val llLike = holder.getView<LinearLayout>(R.id.ll_like)
        val likeIcon = holder.getView<ImageView>(R.id.like_iv)
        val likesTextView = holder.getView<TextView>(R.id.like_count_tv)

        likeIcon.setImageResource(if (item.is_liked) R.drawable.like_ic else R.drawable.disable_like_ic)
        likesTextView.text = item.like_count

        llLike.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = likeCooldownMap[item.post_id] ?: 0L
            // Example: a tap at t=1000 is accepted and stored; a tap at 1300 gives 300 < 500 and
            // only shows a toast; a tap at 1600 is accepted again.
            if (currentTime - lastClickTime < 500) { // cooldown period
                Log.e("LikeCooldown", "Cooldown active for postId: ${item.post_id}")
                showToast("请稍候后再点击。")
                return@setOnClickListener
            }
            // The timestamp is stored before the login check, so a logged-out tap also starts the
            // cooldown.
            likeCooldownMap[item.post_id] = currentTime // Update the cooldown timestamp

            if (!MMKVUtil.isLogin()) {
                callLogin()
            } else {
                // The UI and the Post change before the listener is told, so the screen does not
                // wait for the listener.
                item.is_liked = !item.is_liked
                // A count already shown as 99+ stays unchanged because its real value is not
                // known. Otherwise the string is parsed and adjusted: 5 liked gives 6, 99 liked
                // gives 100 shown as 99+, and 0 unliked gives -1 clamped to 0.
                item.like_count = if(item.like_count.contains("+")){
                    item.like_count
                }else {
                    val newCount = if (item.is_liked) item.like_count.toInt() + 1 else item.like_count.toInt() - 1
                    val displayCount = if (newCount == -1) 0 else newCount
                    if (displayCount < 100) displayCount.toString() else "99+"
                }
                likeIcon.setImageResource(if (item.is_liked) R.drawable.like_ic else R.drawable.disable_like_ic)
                likesTextView.text = item.like_count
                // Reports 1 for liked and 0 for unliked.
                onLikeClickListener.onLikeClicked(item.post_id, if (item.is_liked) 1 else 0)
            }
        }
    }

    /**
     * Decides whether the follow button shows, draws its state and installs its tap handler.
     */
    private fun handleFollowButton(holder: BaseViewHolder, item: Post, adapterPosition: Int) {
        val followButton = holder.getView<ImageView>(R.id.follow_btn)
        Log.e("test_follow","${holder.adapterPosition} ${item.is_followed}")
        // Hidden only on the logged-in user's own posts
        val shouldShowFollowButton = !(MMKVUtil.isLogin() &&
                MMKVUtil.userId.toIntOrNull()?.let { it == item.user.id.toInt() } ?: false)

        followButton.visibility = if (shouldShowFollowButton) View.VISIBLE else View.GONE

        if (followButton.visibility == View.VISIBLE) {
            // Check the map for the user's follow state or fallback to item state
            val userId = item.user.id.toInt()
            // A state set earlier in this adapter for the same author wins over the value carried
            // by this Post.
            val isFollowed = userFollowStateMap[userId] ?: item.is_followed

            // Update UI based on follow state
            updateFollowButtonBackground(followButton, isFollowed, item)

            followButton.setOnClickListener {
                // Unlike the like handler, the login check comes before the cooldown, so a
                // logged-out tap does not start the follow cooldown.
                if (!MMKVUtil.isLogin()) {
                    callLogin()
                } else {
                    val userId = item.user.id.toInt()
                    val currentTime = System.currentTimeMillis()

                    // Check cooldown period for the follow button
                    val lastClickTime = followCooldownMap[userId] ?: 0L
                    // Keyed by author id, so a tap on another post by the same author within 500
                    // ms is also rejected.
                    if (currentTime - lastClickTime < FOLLOW_COOLDOWN_PERIOD) {
                        // Ignore the click if within the cooldown period
                        Log.e("FollowCooldown", "Cooldown active for userId: ${userId}")
                        showToast("请稍候后再点击。")
                        return@setOnClickListener
                    }

                    // Update the cooldown timestamp
                    followCooldownMap[userId] = currentTime

                    // Toggle follow state and update backgrounds
                    toggleFollowState(item, adapterPosition, followButton)
                }
            }
        }
    }

    /**
     * The tap is forwarded to onLikeClickListener.onClickShared with no arguments.
     */
    private fun handleShareState(holder: BaseViewHolder, item: Post, adapterPosition: Int) {
        val shareContainer = holder.getView<LinearLayout>(R.id.shareContainer)

        shareContainer.setOnClickListener {
            onLikeClickListener.onClickShared()
        }
    }

    /**
     * is_top equal to 1 shows the pinned strip; any other value hides it and sets the name's top
     * margin.
     */
    private fun handlePinnedPost(holder: BaseViewHolder, isTop: Int) {
        val pinnedPostLayout = holder.getView<LinearLayout>(R.id.pinned_post_Ll)
        val userNameTextView = holder.getView<TextView>(R.id.user_name_tv)

        if (isTop == 1) {
            pinnedPostLayout.visibility = View.VISIBLE
        } else {
            pinnedPostLayout.visibility = View.GONE
            val params = userNameTextView.layoutParams as ViewGroup.MarginLayoutParams
            // MarginLayoutParams margins are in pixels, so this is 8 px, not 8 dp.
            params.topMargin = 8
            userNameTextView.layoutParams = params
        }

    }

    /**
     * Shows a toast and the login bottom sheet; once it is dismissed, the listener and
     * refreshHistoryLogin are notified only if the user is now logged in, so closing it without
     * logging in has no effect.
     */
    private fun callLogin() {
        showToast(R.string.str_please_login)
        LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2").apply {
            setOnDismissListener {
                if (MMKVUtil.isLogin()) {
                    Log.e("test_toast", "login success")
                    onFollowClickListener.loginStatusChange()
                    App.eventViewModelInstance.refreshHistoryLogin.value = true

                }
            }

            show(fragmentManager, "mineFrgment2")
        }
    }

    // Set description with "see more"
    private fun setDescriptionWithSeeMore(holder: BaseViewHolder, item: Post) {
        // Sets the text and three callbacks: one stores the row's top offset, one restores it when
        // the text reports true on toggle, and one opens the post like a row tap.
        val postText = holder.getView<ExpandableTextView>(R.id.post_text)
        postText.setBackgroundColor(Color.TRANSPARENT)
        postText.text = item.description
        postText.setOnToggleListener {
            if (it){
                // preserveScrollPosition uses whichever offset the offset callback last stored in
                // globalOffset.
                preserveScrollPosition(holder.position)
            }
        }
        postText.setOnGetOffset {
            // Uses the RecyclerView the adapter is attached to, not the rec constructor value.
            globalOffset = getCurrentOffset(recyclerView, holder.position)
        }
        postText.setShouldGoDetailListener {
            CLICK_POSITION = holder.adapterPosition
            onHolderClick(item, CLICK_POSITION)
        }
    }

    // Toggle follow state
    private fun toggleFollowState(item: Post, position: Int, followButton: ImageView) {
        // Example: author 7 with no map entry and is_followed false flips to true; map[7] becomes
        // true, the other listed posts by author 7 are updated and notified, and the listener gets
        // (7, 1).
        val userId = item.user.id.toInt()

        // Get current follow state from the map or fallback to the item property
        val currentFollowState = userFollowStateMap[userId] ?: item.is_followed

        // Toggle the follow state
        val newFollowState = !currentFollowState

        // Update in the map
        userFollowStateMap[userId] = newFollowState

        // Update the current item as well
        item.is_followed = newFollowState

        // Update UI
        updateFollowButtonBackground(followButton, newFollowState, item)

        // This Post was updated just above, so the inequality check in notifyFollowStateChange
        // skips it and only other rows are rebound; this button was already redrawn directly.
        notifyFollowStateChange(userId, newFollowState)

        onFollowClickListener.onFollowClicked(item.user.id, if (newFollowState) 1 else 0)
    }

    // Update follow button background
    private fun updateFollowButtonBackground(followButton: ImageView, isFollowed: Boolean, item: Post) {
        // The unfollow_btn image marks a followed author and follow marks one not yet followed.
        Log.e("test_follow","isFollow ${isFollowed}")
        followButton.setImageResource( if (isFollowed) R.drawable.unfollow_btn else R.drawable.follow)
    }

    private fun notifyFollowStateChange(userId: Int, isFollowed: Boolean) {
        // List indexes are used directly as adapter positions, and the payload makes each matching
        // row rerun only handleFollowButton.
        postsList.forEachIndexed { index, post ->
            if (post.user.id.toInt() == userId && post.is_followed != isFollowed) {
                // Update the follow state
                post.is_followed = isFollowed
                // Notify only the followButton view with a payload
                notifyItemChanged(index, "FOLLOW_STATE_CHANGED")
            }
        }
    }

    // Handle media content (images, videos, audio)
    private fun handleMediaContent(holder: BaseViewHolder, item: Post) {
        // Every branch sets the visibility of each media view it owns, so a recycled row does not
        // keep the previous post's layout. The ad block runs first, then the image block, then a
        // single chain for video, audio, gif or none.
        val singleImageView = holder.getView<ImageView>(R.id.single_image_view)
        val portraitImageView = holder.getView<ImageView>(R.id.portrait_image_view)
        val gridImageRecyclerView = holder.getView<RecyclerView>(R.id.grid_image_recycler_view)

        val postFooter = holder.getView<ConstraintLayout>(R.id.post_footer_section) // Footer section

        val llAdsSection = holder.getView<ConstraintLayout>(R.id.llAdsSection) // Ad section

        val followBtn = holder.getView<ImageView>(R.id.follow_btn) // Follow button


        // Get references to video and audio player containers
        val playerPrepareView = holder.getView<SPrepareView>(R.id.prepare_view) // Video preparation view
        val audioControlView = holder.getView<SAudioControlView>(R.id.audio_view) // Audio control view
        val playerContainer = holder.getView<FrameLayout>(R.id.player_container) // Generic video player container

        // Handle ads content
        if (item.isAds) {
            val adTitle = holder.getView<TextView>(R.id.tv_title) // Ad title
            val adDescription = holder.getView<TextView>(R.id.tv_desc) // Ad description
            val adLinkButton = holder.getView<TextView>(R.id.tv_link) // Ad link button
            val adLogo = holder.getView<ImageView>(R.id.iv_logo) // Ad logo

            postFooter.visibility = View.GONE
            llAdsSection.visibility = View.VISIBLE

            adTitle.text = item.ads_info?.title
            adDescription.text = item.ads_info?.description
            adLinkButton.text = item.ads_info?.btn_text
            followBtn.visibility = View.GONE

            GlideUtil.loadOval(adLogo.context, adLogo, item.ads_info?.icon)

            // Open appropriate browser on clicking link button
            adLinkButton.setOnClickListener {
                // A missing ads_info or jump_url passes an empty string to the browser call.
                Router.openBrowser(
                    adLinkButton.context,
                    item.ads_info?.jump_url ?: ""
                )
            }
        } else {
            postFooter.visibility = View.VISIBLE
            llAdsSection.visibility = View.GONE

        }

        // Handle images content
        if (item.file_type == "image" && item.files.isNotEmpty()) {
            playerContainer.visibility = View.GONE

            // More than one file uses a 3-column grid, with a new layout manager and adapter built
            // on every bind. A tapped index becomes both the transition suffix and the detail
            // start index, but the activity starts without shared-element options.
            if (item.files.size != 1) {
                gridImageRecyclerView.visibility = View.VISIBLE
                gridImageRecyclerView.layoutManager = GridLayoutManager(context, 3)

                // Open the tapped grid image in the detail screen
                val gridAdapter = GridImageAdapter(item.files, item.post_id.toString()) { position ->
                    val transitionName = "share_image_${item.post_id}_$position"
                    val intent = ImageDetailActivity.newIntent(context, transitionName, item.post_id, item, position)
                    holder.itemView.context.startActivity(intent)
                }
                gridImageRecyclerView.adapter = gridAdapter

                singleImageView.visibility = View.GONE
                portraitImageView.visibility = View.GONE
            } else {
                // Orientation comes from the file's width and height strings: 1920x1080 picks the
                // landscape view, while 1080x1920 or a square 500x500 picks the portrait view. An
                // empty width or height falls back to the landscape view and placeholder.
                val imageUrl = item.files.firstOrNull()?.resourceURL
                item.files.firstOrNull()?.let { firstFile ->
                    if (firstFile.width != "" && firstFile.height != "") {
                        val width = firstFile.width.toInt()
                        val height = firstFile.height.toInt()

                        if (width > height) {
                            portraitImageView.visibility = View.GONE
                            singleImageView.visibility = View.VISIBLE
                            singleImageView.transitionName = "share_image_${item.post_id}_0" // each image with unique transition name

                            // Load landscape images
                            Glide.with(context)
                                .load(imageUrl)
                                .placeholder(R.drawable.post_landscape_placeholder)
                                .into(singleImageView)
                        } else { // Portrait
                            singleImageView.visibility = View.GONE
                            portraitImageView.visibility = View.VISIBLE
                            portraitImageView.transitionName = "share_image_${item.post_id}_0" // each image with unique transition name


                            // Load portrait images
                            Glide.with(context)
                                .load(imageUrl)
                                .placeholder(R.drawable.post_portrait_placeholder)
                                .into(portraitImageView)
                        }
                    } else {
                        // Use single image view
                        singleImageView.visibility = View.VISIBLE
                        portraitImageView.visibility = View.GONE
                        singleImageView.transitionName = "share_image_${item.post_id}_0" // each image with unique transition name

                        // Load standard images
                        Glide.with(context)
                            .load(imageUrl)
                            .placeholder(R.drawable.post_landscape_placeholder)
                            .into(singleImageView)
                    }
                }


                // Hide the RecyclerView for grid images
                gridImageRecyclerView.visibility = View.GONE
            }
        } else {
            singleImageView.visibility = View.GONE
            portraitImageView.visibility = View.GONE
            gridImageRecyclerView.visibility = View.GONE
        }

        // Handle video content
        if (item.isVideo && item.files.isNotEmpty()) {
            playerContainer.visibility = View.VISIBLE

            val screenWidth = context.resources.displayMetrics.widthPixels
            val systemHeight = context.resources.displayMetrics.heightPixels

            // An empty or zero width or height keeps the container's height.
            val videoWidth = item.files[0].width.toIntOrNull() ?: 0
            val videoHeight = item.files[0].height.toIntOrNull() ?: 0

            val layoutParams = playerContainer.layoutParams

            layoutParams.width = screenWidth
            val desiredHeight = if (videoWidth > 0 && videoHeight > 0) (screenWidth * videoHeight) / videoWidth else layoutParams.height
            // With a missing dimension both values are 0, so the else branch keeps the container's
            // current height.
            if (videoHeight > videoWidth) {
                layoutParams.height = desiredHeight.coerceAtMost((systemHeight * 0.5).toInt())
            } else {
                layoutParams.height = desiredHeight
            }
            playerContainer.layoutParams = layoutParams

            val prepareView = holder.getView<SPrepareView>(R.id.prepare_view)

            prepareView.visibility = View.VISIBLE
            audioControlView.visibility = View.GONE

            // The thumbnail goes into the thumb view inside the prepare view; a missing thumb view
            // makes the safe calls pass null.
            val thumb = prepareView.view?.findViewById<ImageView>(R.id.thumb)
            GlideUtil.loadOval(thumb?.context, thumb, item.files[0].thumbnail, 0)

            // The tap reports the current adapter position and leaves playback to the listener.
            playerContainer.setOnClickListener {
                onItemChildClickListener.onItemChildClick(holder.adapterPosition)
            }

        } else if (item.isAudio && item.files.isNotEmpty()) {
            // Audio uses a full-width container with a fixed 120 dp height and swaps the prepare
            // view for the audio control view.
            playerContainer.visibility = View.VISIBLE

            playerPrepareView.visibility = View.GONE //
            audioControlView.visibility = View.VISIBLE

            val screenWidth = context.resources.displayMetrics.widthPixels

            val layoutParams = playerContainer.layoutParams

            layoutParams.width =  screenWidth
            layoutParams.height = dpToPx(context, 120)

            playerContainer.layoutParams = layoutParams

            val playButton = audioControlView.findViewById<ImageView>(R.id.iv_play)

            audioControlView.setTitle(item.files[0].resourceURL?.extractTitle())

            // An empty duration string shows 0; any other value goes through toSafeInt.
            audioControlView.setDuration(
                if (item.files[0].duration.isEmpty()) {
                    0
                } else {
                    item.files[0].duration.toSafeInt()
                }
            )


            playButton.setOnClickListener { // play
                onItemChildClickListener.onItemPlayClick(holder.adapterPosition)
            }
        } else if (item.isGif && item.files.isNotEmpty()) {
            LogUtil.d("I'm gif", "wtf gif")
            playerContainer.visibility = View.GONE
            if (item.files.size != 1){
                // gif handling
                gridImageRecyclerView.visibility = View.VISIBLE
                gridImageRecyclerView.layoutManager = GridLayoutManager(context, 3)

                // Open the post when a gif in the grid is tapped
                val gridAdapter = GridImageAdapter(item.files, item.post_id.toString()) {
                    onHolderClick(item, data.indexOf(item))
                }
                gridImageRecyclerView.adapter = gridAdapter

                singleImageView.visibility = View.GONE
                portraitImageView.visibility = View.GONE
            }
            else{
                item.files.firstOrNull()?.let { firstFile ->
                    val imageUrl = firstFile.resourceURL
                    if (firstFile.width != "" && firstFile.height != "") {
                        val width = firstFile.width.toInt()
                        val height = firstFile.height.toInt()

                        if (width > height) {
                            portraitImageView.visibility = View.GONE
                            singleImageView.visibility = View.VISIBLE

                            singleImageView.transitionName = "share_image_${item.post_id}_0" // each image with unique transition name

                            Glide.with(context)
                                .asGif()
                                .load(imageUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.post_landscape_placeholder)
                                .into(singleImageView)
                        } else { // Portrait
                            singleImageView.visibility = View.GONE
                            portraitImageView.visibility = View.VISIBLE

                            portraitImageView.transitionName = "share_image_${item.post_id}_0" // each image with unique transition name

                            Glide.with(context)
                                .asGif()
                                .load(imageUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.post_portrait_placeholder)
                                .into(portraitImageView)
                        }
                    } else {
                        // Use single image view
                        singleImageView.visibility = View.VISIBLE
                        portraitImageView.visibility = View.GONE

                        singleImageView.transitionName = "share_image_${item.post_id}_0" // each image with unique transition name

                        Glide.with(context)
                            .asGif()
                            .load(imageUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.post_landscape_placeholder)
                            .into(singleImageView)
                    }
                }


                // Hide recyclerview
                gridImageRecyclerView.visibility = View.GONE
            }
        } else {
            // No playable media: the container and both player views are hidden.
            playerContainer.visibility = View.GONE

            playerPrepareView.visibility = View.GONE
            audioControlView.visibility = View.GONE
        }
    }

    // Preserve scroll position after layout changes
    private fun preserveScrollPosition(position: Int) {
        // The cast also accepts GridLayoutManager, which extends LinearLayoutManager.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        layoutManager.isItemPrefetchEnabled = true

        // Wait for the layout to be fully rendered before adjusting scroll position
        recyclerView.post {
            // Posting delays the scroll until after the pending layout, then places the row's top
            // globalOffset pixels below the list's top, keeping the expanded row where it was.
            layoutManager.scrollToPositionWithOffset(position, globalOffset)
        }
    }

    // Set default height for a container
    private fun setDefaultHeight(container: View) {
        // Example: at density 2.75, 300 dp becomes 825 px.
        val defaultHeightInDp = 300 // Set the desired height in dp
        val defaultHeightInPx = dpToPx(container.context, defaultHeightInDp)

        val layoutParams = container.layoutParams
        layoutParams.height = defaultHeightInPx
        container.layoutParams = layoutParams
    }

    /**
     * Returns the row's top relative to the RecyclerView, which is negative when it is scrolled
     * partly off the top (for example -150). It returns 0 if the row is not attached or the
     * manager is not linear.
     */
    private fun getCurrentOffset(recyclerView: RecyclerView, position: Int): Int {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return 0

        val rowView = layoutManager.findViewByPosition(position)

        if (rowView != null) {
            return rowView.top
        }

        return 0
    }

    // Utility to convert dp to pixels
    private fun dpToPx(context: Context, dp: Int): Int {
        val density = context.resources.displayMetrics.density
        // Truncates rather than rounds: 120 dp at density 2.625 gives 315, and 1 dp at 1.5 gives
        // 1.
        return (dp * density).toInt()
    }

    fun setCurrentPlay(pos: Int) {
        // Only stores the value; nothing in this adapter reads it during binding.
        currPlayPosition = pos
    }
    /**
     * Ignores an index past the end; otherwise it changes the Post in place and sends the payload
     * that onBindViewHolder routes. Example: setData2(3, { it.comment_count = "12" },
     * "COMMENT_COUNT_CHANGED") rewrites only row 3's count text.
     */
    fun setData2(index: Int, update: (Post) -> Unit, payload: String) {
        if (index >= data.size) return

        val item = data[index]
        update(item)

        notifyItemChanged(index, payload)
    }

    /**
     * Avatars are circle-cropped, show the default profile picture while loading, and cache both
     * source and resized images on disk.
     */
    private fun bindImage(imageView: ImageView, imageUrl: String?) {
        Glide.with(context)
            .load(imageUrl)
            .circleCrop()
            .placeholder(R.drawable.profilepicture_new)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    private fun bindUserLevelImage(userLevelImageView: ImageView, levelUrl: String?) {
        // The level badge loads with no placeholder; convert sets the badge's visibility
        // separately.
        Glide.with(context)
            .load(levelUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(userLevelImageView)
    }
}
