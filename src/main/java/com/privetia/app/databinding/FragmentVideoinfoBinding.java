/*
 * Gives typed access to the views of the fragment_videoinfo layout, so callers reach each child
 * through a final field instead of repeated id lookups. Either inflate overload builds the view
 * tree with LayoutInflater and passes its root to bind. bind looks up every required child by id
 * and calls the private constructor only once all of them are found. If any is absent, it throws a
 * NullPointerException that names the missing resource. The layout root must be a RelativeLayout,
 * because bind casts it to that type twice, and the instance keeps no state beyond the view
 * references.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;
import com.privetia.app.widget.ShapeLinearLayout;
import com.privetia.app.widget.ShapeTextView;

import xyz.doikki.videocontroller.component.MarqueeTextView;

/**
 * Implements ViewBinding, so getRoot hands out the layout root. Every field is final and assigned
 * once in the private constructor, which means a binding object never points at a different view
 * tree after bind returns it.
 */
public final class FragmentVideoinfoBinding implements ViewBinding {
    /**
     * Holds the root that bind received, cast to RelativeLayout, and getRoot returns it. It is the
     * same object as the public rootLayout field, since both come from the same cast of the root.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Looked up first in bind, so its id is the one reported when a layout lacks it. Like every
     * RecyclerView field here, it still needs an adapter and layout manager set by the caller
     * before it shows anything.
     */
    @NonNull
    public final RecyclerView adImagesRV;

    @NonNull
    public final RecyclerView adImagesRVOne;

    @NonNull
    public final LinearLayout bottomLy;

    /**
     * Typed as LinearLayout. The separate collectionImg1 field below is an ImageView bound to its
     * own id, so the two are different views.
     */
    @NonNull
    public final LinearLayout collectionImg;

    @NonNull
    public final ImageView collectionImg1;

    /**
     * Found through the resource id ctl_features. The field name is the camelCase form of that id,
     * which is how every field in this class gets its name.
     */
    @NonNull
    public final ConstraintLayout ctlFeatures;

    @NonNull
    public final LinearLayout downloadImg;

    @NonNull
    public final LinearLayout feedbackImg;

    @NonNull
    public final ImageView ivDownloadNormal;

    @NonNull
    public final ImageView ivMovieFeaturesMore;

    @NonNull
    public final ImageView ivRecommendRefresh;

    /**
     * Typed as ConstraintLayout, so code that expects an ImageView under this name will not
     * compile. Only ConstraintLayout and View methods are reachable without a cast.
     */
    @NonNull
    public final ConstraintLayout ivShare;

    @NonNull
    public final TextView ivShareTxt;

    @NonNull
    public final ImageView ivSwitchSource;

    @NonNull
    public final ImageView ivSwitchSource2;

    @NonNull
    public final ImageView ivVip;

    @NonNull
    public final ImageView ivVipSwitch;

    @NonNull
    public final LinearLayout llInfo;

    /**
     * Typed as RelativeLayout. The llNormalLine field is a CardView found under its own separate
     * id.
     */
    @NonNull
    public final RelativeLayout llNormal;

    @NonNull
    public final CardView llNormalLine;

    @NonNull
    public final ConstraintLayout llPoint;

    @NonNull
    public final CardView llPointLine;

    /**
     * Uses ShapeLinearLayout from the app's own widget package. bind's lookup infers this type
     * from the assignment, so a different class under that id in the layout fails with a
     * ClassCastException, not a null.
     */
    @NonNull
    public final ShapeLinearLayout llResIntegralFree;

    @NonNull
    public final RelativeLayout llSeveral;

    @NonNull
    public final ConstraintLayout llSwitch;

    @NonNull
    public final ConstraintLayout llSwitchLine;

    @NonNull
    public final LinearLayout llTag;

    /**
     * Declared as plain View, so only View methods are available here unless the caller casts it.
     */
    @NonNull
    public final View llView;

    @NonNull
    public final RelativeLayout llVip;

    @NonNull
    public final LinearLayout normalLineSwitchLy;

    @NonNull
    public final RecyclerView recyclerFeatures;

    @NonNull
    public final RecyclerView recyclerRecommend;

    @NonNull
    public final RecyclerView recyclerThemeList;

    @NonNull
    public final RecyclerView recyclerViewMovieSeveral;

    @NonNull
    public final RelativeLayout rlDownloadNormal;

    /**
     * Not a child lookup. bind fills it by casting the root itself, so it always equals rootView
     * and can never be reported as missing.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView severalArrow;

    @NonNull
    public final RelativeLayout sourceImg;

    @NonNull
    public final TextView tvCollect;

    @NonNull
    public final TextView tvDes;

    @NonNull
    public final TextView tvDownloadStatus;

    @NonNull
    public final TextView tvHot;

    /**
     * Uses ShapeTextView from the app's widget package. It is looked up under the resource id
     * tv_integral.
     */
    @NonNull
    public final ShapeTextView tvIntegral;

    @NonNull
    public final TextView tvLineCount;

    @NonNull
    public final TextView tvLineCount2;

    /**
     * Uses MarqueeTextView from the xyz.doikki.videocontroller component package. It is found
     * under the id tv_marqu.
     */
    @NonNull
    public final MarqueeTextView tvMarqu;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvRecommendRefresh;

    @NonNull
    public final TextView tvSeveralMore;

    @NonNull
    public final TextView tvSourceCount;

    @NonNull
    public final TextView tvSourceCount2;

    @NonNull
    public final TextView tvSourceName;

    @NonNull
    public final TextView tvSourceName2;

    @NonNull
    public final TextView tvSwitchSource;

    @NonNull
    public final TextView tvSwitchSource2;

    @NonNull
    public final TextView tvThemeTitle;

    /**
     * A plain View held in a field named view. It is the last child bind checks, so it is reported
     * as missing only when every earlier lookup has succeeded.
     */
    @NonNull
    public final View view;

    /**
     * Private, so the only way to get an instance is through bind or the inflate overloads. Its
     * parameters appear in the same order as the argument list in bind. Swapping two of them that
     * share a type, such as two TextViews, would still compile but would attach the wrong views to
     * the fields.
     */
    private FragmentVideoinfoBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView adImagesRV,
            @NonNull RecyclerView adImagesRVOne, @NonNull LinearLayout bottomLy,
            @NonNull LinearLayout collectionImg, @NonNull ImageView collectionImg1,
            @NonNull ConstraintLayout ctlFeatures, @NonNull LinearLayout downloadImg,
            @NonNull LinearLayout feedbackImg, @NonNull ImageView ivDownloadNormal,
            @NonNull ImageView ivMovieFeaturesMore, @NonNull ImageView ivRecommendRefresh,
            @NonNull ConstraintLayout ivShare, @NonNull TextView ivShareTxt,
            @NonNull ImageView ivSwitchSource, @NonNull ImageView ivSwitchSource2,
            @NonNull ImageView ivVip, @NonNull ImageView ivVipSwitch, @NonNull LinearLayout llInfo,
            @NonNull RelativeLayout llNormal, @NonNull CardView llNormalLine,
            @NonNull ConstraintLayout llPoint, @NonNull CardView llPointLine,
            @NonNull ShapeLinearLayout llResIntegralFree, @NonNull RelativeLayout llSeveral,
            @NonNull ConstraintLayout llSwitch, @NonNull ConstraintLayout llSwitchLine,
            @NonNull LinearLayout llTag, @NonNull View llView, @NonNull RelativeLayout llVip,
            @NonNull LinearLayout normalLineSwitchLy, @NonNull RecyclerView recyclerFeatures,
            @NonNull RecyclerView recyclerRecommend, @NonNull RecyclerView recyclerThemeList,
            @NonNull RecyclerView recyclerViewMovieSeveral, @NonNull RelativeLayout rlDownloadNormal,
            @NonNull RelativeLayout rootLayout, @NonNull ImageView severalArrow,
            @NonNull RelativeLayout sourceImg, @NonNull TextView tvCollect, @NonNull TextView tvDes,
            @NonNull TextView tvDownloadStatus, @NonNull TextView tvHot,
            @NonNull ShapeTextView tvIntegral, @NonNull TextView tvLineCount,
            @NonNull TextView tvLineCount2, @NonNull MarqueeTextView tvMarqu,
            @NonNull TextView tvName, @NonNull TextView tvRecommendRefresh,
            @NonNull TextView tvSeveralMore, @NonNull TextView tvSourceCount,
            @NonNull TextView tvSourceCount2, @NonNull TextView tvSourceName,
            @NonNull TextView tvSourceName2, @NonNull TextView tvSwitchSource,
            @NonNull TextView tvSwitchSource2, @NonNull TextView tvThemeTitle, @NonNull View view) {
        // Each assignment copies one resolved view into its field. The order has no effect, since
        // none of the fields is read here.
        this.rootView = rootView;
        this.adImagesRV = adImagesRV;
        this.adImagesRVOne = adImagesRVOne;
        this.bottomLy = bottomLy;
        this.collectionImg = collectionImg;
        this.collectionImg1 = collectionImg1;
        this.ctlFeatures = ctlFeatures;
        this.downloadImg = downloadImg;
        this.feedbackImg = feedbackImg;
        this.ivDownloadNormal = ivDownloadNormal;
        this.ivMovieFeaturesMore = ivMovieFeaturesMore;
        this.ivRecommendRefresh = ivRecommendRefresh;
        this.ivShare = ivShare;
        this.ivShareTxt = ivShareTxt;
        this.ivSwitchSource = ivSwitchSource;
        this.ivSwitchSource2 = ivSwitchSource2;
        this.ivVip = ivVip;
        this.ivVipSwitch = ivVipSwitch;
        this.llInfo = llInfo;
        this.llNormal = llNormal;
        this.llNormalLine = llNormalLine;
        this.llPoint = llPoint;
        this.llPointLine = llPointLine;
        this.llResIntegralFree = llResIntegralFree;
        this.llSeveral = llSeveral;
        this.llSwitch = llSwitch;
        this.llSwitchLine = llSwitchLine;
        this.llTag = llTag;
        this.llView = llView;
        this.llVip = llVip;
        this.normalLineSwitchLy = normalLineSwitchLy;
        this.recyclerFeatures = recyclerFeatures;
        this.recyclerRecommend = recyclerRecommend;
        this.recyclerThemeList = recyclerThemeList;
        this.recyclerViewMovieSeveral = recyclerViewMovieSeveral;
        this.rlDownloadNormal = rlDownloadNormal;
        this.rootLayout = rootLayout;
        this.severalArrow = severalArrow;
        this.sourceImg = sourceImg;
        this.tvCollect = tvCollect;
        this.tvDes = tvDes;
        this.tvDownloadStatus = tvDownloadStatus;
        this.tvHot = tvHot;
        this.tvIntegral = tvIntegral;
        this.tvLineCount = tvLineCount;
        this.tvLineCount2 = tvLineCount2;
        this.tvMarqu = tvMarqu;
        this.tvName = tvName;
        this.tvRecommendRefresh = tvRecommendRefresh;
        this.tvSeveralMore = tvSeveralMore;
        this.tvSourceCount = tvSourceCount;
        this.tvSourceCount2 = tvSourceCount2;
        this.tvSourceName = tvSourceName;
        this.tvSourceName2 = tvSourceName2;
        this.tvSwitchSource = tvSwitchSource;
        this.tvSwitchSource2 = tvSwitchSource2;
        this.tvThemeTitle = tvThemeTitle;
        this.view = view;
    }

    /**
     * Satisfies ViewBinding. The return type is narrowed to RelativeLayout, so callers can use
     * RelativeLayout methods on the root without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false. The root is therefore inflated detached, and its own layout_
     * attributes are not turned into LayoutParams, because LayoutInflater has no parent to build
     * them from.
     */
    @NonNull
    public static FragmentVideoinfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent may be null only when attachToParent is false. When attachToParent is true, the
     * addView call below needs a non-null parent.
     */
    @NonNull
    public static FragmentVideoinfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false. With true, LayoutInflater would return the
        // parent rather than the layout root, and bind would then search and cast the wrong view.
        // The parent is still used here, so the root gets LayoutParams that match it.
        View root = inflater.inflate(R.layout.fragment_videoinfo, parent, false);
        // Attaching is done after inflation so that root still refers to the layout's own top
        // view. For example, inflate(inflater, container, true) adds the root as the last child of
        // container and then binds that root.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any missing child makes bind throw. In that case the root may already have been added to
        // the parent when attachToParent was true.
        return bind(root);
    }

    /**
     * rootView must be the top of this layout: the casts to RelativeLayout throw
     * ClassCastException for any other root type. Each lookup goes through
     * ViewBindings.findChildViewById, which searches rootView's descendants and returns null when
     * the id is not found.
     */
    @NonNull
    public static FragmentVideoinfoBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block with its id.
        int id;
        // The labeled block is left by break as soon as a lookup returns null. Control then falls
        // through to the throw after the block, where id still holds the id that failed. The
        // return inside the block is the only way out when every view is found.
        missingId: {
            // id is reassigned before each lookup, so at any break it names exactly the child that
            // was not found. Later ids are never tried.
            id = R.id.adImagesRV;
            RecyclerView adImagesRV = ViewBindings.findChildViewById(rootView, id);
            if (adImagesRV == null) {
                break missingId;
            }

            id = R.id.adImagesRVOne;
            RecyclerView adImagesRVOne = ViewBindings.findChildViewById(rootView, id);
            if (adImagesRVOne == null) {
                break missingId;
            }

            id = R.id.bottomLy;
            LinearLayout bottomLy = ViewBindings.findChildViewById(rootView, id);
            if (bottomLy == null) {
                break missingId;
            }

            id = R.id.collectionImg;
            LinearLayout collectionImg = ViewBindings.findChildViewById(rootView, id);
            if (collectionImg == null) {
                break missingId;
            }

            id = R.id.collectionImg1;
            ImageView collectionImg1 = ViewBindings.findChildViewById(rootView, id);
            if (collectionImg1 == null) {
                break missingId;
            }

            // Resource ids mix styles while fields are camelCase. For example, ctl_features maps
            // to ctlFeatures, tv_lineCount2 to tvLineCount2, and recyclerView_movie_several to
            // recyclerViewMovieSeveral.
            id = R.id.ctl_features;
            ConstraintLayout ctlFeatures = ViewBindings.findChildViewById(rootView, id);
            if (ctlFeatures == null) {
                break missingId;
            }

            id = R.id.downloadImg;
            LinearLayout downloadImg = ViewBindings.findChildViewById(rootView, id);
            if (downloadImg == null) {
                break missingId;
            }

            id = R.id.feedbackImg;
            LinearLayout feedbackImg = ViewBindings.findChildViewById(rootView, id);
            if (feedbackImg == null) {
                break missingId;
            }

            id = R.id.iv_download_normal;
            ImageView ivDownloadNormal = ViewBindings.findChildViewById(rootView, id);
            if (ivDownloadNormal == null) {
                break missingId;
            }

            id = R.id.iv_movie_features_more;
            ImageView ivMovieFeaturesMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMovieFeaturesMore == null) {
                break missingId;
            }

            id = R.id.iv_recommend_refresh;
            ImageView ivRecommendRefresh = ViewBindings.findChildViewById(rootView, id);
            if (ivRecommendRefresh == null) {
                break missingId;
            }

            id = R.id.ivShare;
            ConstraintLayout ivShare = ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) {
                break missingId;
            }

            id = R.id.ivShareTxt;
            TextView ivShareTxt = ViewBindings.findChildViewById(rootView, id);
            if (ivShareTxt == null) {
                break missingId;
            }

            id = R.id.ivSwitchSource;
            ImageView ivSwitchSource = ViewBindings.findChildViewById(rootView, id);
            if (ivSwitchSource == null) {
                break missingId;
            }

            id = R.id.ivSwitchSource2;
            ImageView ivSwitchSource2 = ViewBindings.findChildViewById(rootView, id);
            if (ivSwitchSource2 == null) {
                break missingId;
            }

            id = R.id.ivVip;
            ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
            if (ivVip == null) {
                break missingId;
            }

            id = R.id.iv_vip_switch;
            ImageView ivVipSwitch = ViewBindings.findChildViewById(rootView, id);
            if (ivVipSwitch == null) {
                break missingId;
            }

            id = R.id.llInfo;
            LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
            if (llInfo == null) {
                break missingId;
            }

            id = R.id.llNormal;
            RelativeLayout llNormal = ViewBindings.findChildViewById(rootView, id);
            if (llNormal == null) {
                break missingId;
            }

            id = R.id.llNormalLine;
            CardView llNormalLine = ViewBindings.findChildViewById(rootView, id);
            if (llNormalLine == null) {
                break missingId;
            }

            id = R.id.llPoint;
            ConstraintLayout llPoint = ViewBindings.findChildViewById(rootView, id);
            if (llPoint == null) {
                break missingId;
            }

            id = R.id.llPointLine;
            CardView llPointLine = ViewBindings.findChildViewById(rootView, id);
            if (llPointLine == null) {
                break missingId;
            }

            id = R.id.ll_res_integral_free;
            ShapeLinearLayout llResIntegralFree = ViewBindings.findChildViewById(rootView, id);
            if (llResIntegralFree == null) {
                break missingId;
            }

            id = R.id.ll_several;
            RelativeLayout llSeveral = ViewBindings.findChildViewById(rootView, id);
            if (llSeveral == null) {
                break missingId;
            }

            id = R.id.ll_switch;
            ConstraintLayout llSwitch = ViewBindings.findChildViewById(rootView, id);
            if (llSwitch == null) {
                break missingId;
            }

            id = R.id.ll_switch_line;
            ConstraintLayout llSwitchLine = ViewBindings.findChildViewById(rootView, id);
            if (llSwitchLine == null) {
                break missingId;
            }

            id = R.id.ll_tag;
            LinearLayout llTag = ViewBindings.findChildViewById(rootView, id);
            if (llTag == null) {
                break missingId;
            }

            // This child can be of any View subclass in the layout, because the variable is typed
            // only as View.
            id = R.id.llView;
            View llView = ViewBindings.findChildViewById(rootView, id);
            if (llView == null) {
                break missingId;
            }

            id = R.id.llVip;
            RelativeLayout llVip = ViewBindings.findChildViewById(rootView, id);
            if (llVip == null) {
                break missingId;
            }

            id = R.id.normal_line_switch_ly;
            LinearLayout normalLineSwitchLy = ViewBindings.findChildViewById(rootView, id);
            if (normalLineSwitchLy == null) {
                break missingId;
            }

            id = R.id.recyclerFeatures;
            RecyclerView recyclerFeatures = ViewBindings.findChildViewById(rootView, id);
            if (recyclerFeatures == null) {
                break missingId;
            }

            id = R.id.recyclerRecommend;
            RecyclerView recyclerRecommend = ViewBindings.findChildViewById(rootView, id);
            if (recyclerRecommend == null) {
                break missingId;
            }

            id = R.id.recyclerThemeList;
            RecyclerView recyclerThemeList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerThemeList == null) {
                break missingId;
            }

            id = R.id.recyclerView_movie_several;
            RecyclerView recyclerViewMovieSeveral = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewMovieSeveral == null) {
                break missingId;
            }

            id = R.id.rl_download_normal;
            RelativeLayout rlDownloadNormal = ViewBindings.findChildViewById(rootView, id);
            if (rlDownloadNormal == null) {
                break missingId;
            }

            // The cast happens partway through the lookups and does not change id. A root that is
            // not a RelativeLayout therefore fails here with ClassCastException, not with the
            // missing-view message. That happens only after the lookups above it have all
            // succeeded.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.severalArrow;
            ImageView severalArrow = ViewBindings.findChildViewById(rootView, id);
            if (severalArrow == null) {
                break missingId;
            }

            id = R.id.sourceImg;
            RelativeLayout sourceImg = ViewBindings.findChildViewById(rootView, id);
            if (sourceImg == null) {
                break missingId;
            }

            id = R.id.tv_collect;
            TextView tvCollect = ViewBindings.findChildViewById(rootView, id);
            if (tvCollect == null) {
                break missingId;
            }

            id = R.id.tv_des;
            TextView tvDes = ViewBindings.findChildViewById(rootView, id);
            if (tvDes == null) {
                break missingId;
            }

            id = R.id.tvDownloadStatus;
            TextView tvDownloadStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadStatus == null) {
                break missingId;
            }

            id = R.id.tvHot;
            TextView tvHot = ViewBindings.findChildViewById(rootView, id);
            if (tvHot == null) {
                break missingId;
            }

            id = R.id.tv_integral;
            ShapeTextView tvIntegral = ViewBindings.findChildViewById(rootView, id);
            if (tvIntegral == null) {
                break missingId;
            }

            id = R.id.tvLineCount;
            TextView tvLineCount = ViewBindings.findChildViewById(rootView, id);
            if (tvLineCount == null) {
                break missingId;
            }

            id = R.id.tv_lineCount2;
            TextView tvLineCount2 = ViewBindings.findChildViewById(rootView, id);
            if (tvLineCount2 == null) {
                break missingId;
            }

            id = R.id.tv_marqu;
            MarqueeTextView tvMarqu = ViewBindings.findChildViewById(rootView, id);
            if (tvMarqu == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_recommend_refresh;
            TextView tvRecommendRefresh = ViewBindings.findChildViewById(rootView, id);
            if (tvRecommendRefresh == null) {
                break missingId;
            }

            id = R.id.tv_several_more;
            TextView tvSeveralMore = ViewBindings.findChildViewById(rootView, id);
            if (tvSeveralMore == null) {
                break missingId;
            }

            id = R.id.tvSourceCount;
            TextView tvSourceCount = ViewBindings.findChildViewById(rootView, id);
            if (tvSourceCount == null) {
                break missingId;
            }

            id = R.id.tvSourceCount2;
            TextView tvSourceCount2 = ViewBindings.findChildViewById(rootView, id);
            if (tvSourceCount2 == null) {
                break missingId;
            }

            id = R.id.tvSourceName;
            TextView tvSourceName = ViewBindings.findChildViewById(rootView, id);
            if (tvSourceName == null) {
                break missingId;
            }

            id = R.id.tvSourceName2;
            TextView tvSourceName2 = ViewBindings.findChildViewById(rootView, id);
            if (tvSourceName2 == null) {
                break missingId;
            }

            id = R.id.tvSwitchSource;
            TextView tvSwitchSource = ViewBindings.findChildViewById(rootView, id);
            if (tvSwitchSource == null) {
                break missingId;
            }

            id = R.id.tvSwitchSource2;
            TextView tvSwitchSource2 = ViewBindings.findChildViewById(rootView, id);
            if (tvSwitchSource2 == null) {
                break missingId;
            }

            id = R.id.tvThemeTitle;
            TextView tvThemeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvThemeTitle == null) {
                break missingId;
            }

            // The final required child. Passing this check means all the lookups above have
            // returned non-null views.
            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The arguments follow the constructor's
            // parameter order, and rootView is cast a second time for the rootView field, so it
            // and rootLayout end up as the same object.
            return new FragmentVideoinfoBinding((RelativeLayout) rootView, adImagesRV, adImagesRVOne,
                    bottomLy, collectionImg, collectionImg1, ctlFeatures, downloadImg, feedbackImg,
                    ivDownloadNormal, ivMovieFeaturesMore, ivRecommendRefresh, ivShare, ivShareTxt,
                    ivSwitchSource, ivSwitchSource2, ivVip, ivVipSwitch, llInfo, llNormal,
                    llNormalLine, llPoint, llPointLine, llResIntegralFree, llSeveral, llSwitch,
                    llSwitchLine, llTag, llView, llVip, normalLineSwitchLy, recyclerFeatures,
                    recyclerRecommend, recyclerThemeList, recyclerViewMovieSeveral,
                    rlDownloadNormal, rootLayout, severalArrow, sourceImg, tvCollect, tvDes,
                    tvDownloadStatus, tvHot, tvIntegral, tvLineCount, tvLineCount2, tvMarqu, tvName,
                    tvRecommendRefresh, tvSeveralMore, tvSourceCount, tvSourceCount2, tvSourceName,
                    tvSourceName2, tvSwitchSource, tvSwitchSource2, tvThemeTitle, view);
        }
        // Reached only through a break, with id set to the lookup that failed. getResourceName
        // turns the integer id into a name of the form package:type/entry. For a missing tvHot,
        // the message therefore ends in id/tvHot, not a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is unchecked, so callers of bind and inflate need no throws clause.
        // A layout that lacks any required child fails on the first call, and no partly filled
        // binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
