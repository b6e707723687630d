package com.mirilix.androidmenu.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilix.androidmenu.Constant.ConstantURL;
import com.mirilix.androidmenu.R;
import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.PLU;
import com.mirilix.androidmenu.tools.Helper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Binds menu rows. A PLU with getIsLabel() gets the listview_label layout with name and
 * description. Any other PLU gets listview_item with photo, price, favorite toggle, not-available
 * overlay and featured icons.
 */
public class TypeListAdapter extends BaseAdapter {

    private Context mContext;
    private List<PLU> plus;
    private boolean boolean_category = true;
    private List<PLU> favoritePlus;
    private LayoutInflater layoutInflater;
    private Global myGlobal;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private FavoriteIconClickListener mFavoriteIconClickListener;
    private HolderClickListener mHolderClickListener;

    /**
     * The favorites list comes from the Global singleton. getView reads it again on each item row,
     * so changes show on the next bind. Images use defaultitem as stub, empty-URI and failure
     * image, and are cached on disk but not in memory.
     */
    public TypeListAdapter(Context mContext, List<PLU> plus, boolean category) {

        this.plus = plus;
        this.boolean_category = category;
        myGlobal = Global.getInstance();
        favoritePlus = myGlobal.favoritePlus;

        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.defaultitem)
                .showImageForEmptyUri(R.drawable.defaultitem)
                .showImageOnFail(R.drawable.defaultitem).cacheInMemory(false)
                .cacheOnDisc(true).build();
    }

    /**
     * Default display width in pixels. API levels above 12 use getSize(); older ones use
     * Display.getWidth().
     */
    public static int getWidth(Context mContext) {
        int width = 0;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (Build.VERSION.SDK_INT > 12) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        } else {
            width = display.getWidth();
        }
        return width;
    }

    /**
     * Stretches the view to screen width and keeps the bitmap's aspect ratio. For example, a 1080
     * px screen and a 400x300 bitmap give 1080 / 400 * 300 = 810 px of height. The params are
     * FrameLayout ones, matching the view's parent in listview_item.
     */
    private void setImageBitmap(Bitmap btm, ImageView iv) {
        float width = (float) getWidth(mContext);
        float height = width / btm.getWidth() * btm.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) width, (int) height);
        iv.setLayoutParams(params);
        iv.setImageBitmap(btm);
    }

    public void SetOnSetFavoriteIconClickListener(FavoriteIconClickListener FavoriteIconClickListener) {
        mFavoriteIconClickListener = FavoriteIconClickListener;
    }

    public void SetOnSetHolderClickListener(HolderClickListener holderClickListener) {
        mHolderClickListener = holderClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if (plus == null)
            return 0;
        else
            return plus.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position returns null, so row data is only reachable through the list itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface FavoriteIconClickListener {
        public void onFavoriteIconClick(int clickPosition, boolean isSelected);
    }

    public interface HolderClickListener {
        /**
         * drawable is a new copy of the row's food image, position is ivFood's window location as
         * {x, y}, and clickPosition is the adapter position.
         */
        public void onHolderClick(Drawable drawable, int[] position, int clickPosition);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final PLU plu = plus.get(position);
        // Both branches inflate a new view even when convertView is supplied. A reused row
        // therefore never carries a holder or state from the other layout type.
        if (convertView == null) {
            if (!plu.getIsLabel()) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.listview_item,
                        null);
                holder.ivFood = (ImageView) convertView
                        .findViewById(R.id.iv_food);
                holder.ivFavor = (ImageView) convertView
                        .findViewById(R.id.iv_favor);
                holder.tvName = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.tvPrice = (TextView) convertView
                        .findViewById(R.id.tv_price);
                holder.ivNotAvailable = (ImageView) convertView
                        .findViewById(R.id.iv_not_available);
                holder.featuredLayout =(LinearLayout) convertView
                        .findViewById(R.id.featured);
                holder.ivFeatured2=(ImageView) convertView
                        .findViewById(R.id.featured2);
                holder.ivFeatured3=(ImageView) convertView
                        .findViewById(R.id.featured3);
                holder.ivFeatured4=(ImageView) convertView
                        .findViewById(R.id.featured4);
                holder.ivFeatured5=(ImageView) convertView
                        .findViewById(R.id.featured5);
                holder.ivFeatured6=(ImageView) convertView
                        .findViewById(R.id.featured6);
                convertView.setTag(holder);
            } else {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.listview_label,
                        null);
                holder.tvName = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.tvPrice = (TextView) convertView
                        .findViewById(R.id.tv_price);

                holder.tvDescription = (TextView) convertView
                        .findViewById(R.id.tv_description);
                convertView.setTag(holder);
            }
        } else {
            if (!plu.getIsLabel()) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.listview_item,
                        null);
                holder.ivFood = (ImageView) convertView
                        .findViewById(R.id.iv_food);
                holder.ivFavor = (ImageView) convertView
                        .findViewById(R.id.iv_favor);
                holder.tvName = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.tvPrice = (TextView) convertView
                        .findViewById(R.id.tv_price);
                holder.ivNotAvailable = (ImageView) convertView
                        .findViewById(R.id.iv_not_available);
                convertView.setTag(holder);
                // Only this branch resets the favorite icon before binding. The other branch
                // relies on the freshly inflated layout's default.
                holder.ivFavor.setSelected(false);
                holder.featuredLayout =(LinearLayout) convertView
                        .findViewById(R.id.featured);
                holder.ivFeatured2=(ImageView) convertView
                        .findViewById(R.id.featured2);
                holder.ivFeatured3=(ImageView) convertView
                        .findViewById(R.id.featured3);
                holder.ivFeatured4=(ImageView) convertView
                        .findViewById(R.id.featured4);
                holder.ivFeatured5=(ImageView) convertView
                        .findViewById(R.id.featured5);
                holder.ivFeatured6=(ImageView) convertView
                        .findViewById(R.id.featured6);
            } else {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.listview_label,
                        null);
                holder.tvName = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.tvPrice = (TextView) convertView
                        .findViewById(R.id.tv_price);

                holder.tvDescription = (TextView) convertView
                        .findViewById(R.id.tv_description);
                convertView.setTag(holder);
            }

        }

        if (position < plus.size()) {

        } else {
            int po = plus.size();

        }

        if (!plu.getIsLabel()) {

            holder.tvName.setText(plu.toString());//get name

            // A non-empty priceText replaces the formatted numeric price.
            if (plu.getPriceText() != null && !plu.getPriceText().equals("")) {
                holder.tvPrice.setText(plu.getPriceText());
            } else {
                holder.tvPrice.setText(Helper.Dollar(plu.getPrice())); //get price
            }
            // The BitmapDrawable cast further down needs a bitmap in ivFood. This placeholder,
            // which is also the loader's stub, supplies one until the photo arrives.
            holder.ivFood
                    .setImageResource(R.drawable.defaultitem);
            // Each featured flag takes its icon name from the first entry of Global featuredicons.
            // The icon and the featured strip become visible only when that name is non-empty.
            // This code only ever sets them to VISIBLE; their starting state comes from the
            // layout.
            if (plu.isFeatured2()==true) {
                // When any featured flag is set, featuredicons needs at least one entry, otherwise
                // get(0) throws.
                String fashion_value = Global.getInstance().featuredicons.get(0).getFeaturedPhoto2();
                if(fashion_value!=null&&!fashion_value.equals("")){
                    imageLoader.displayImage(
                            ConstantURL.getFeaturedIconUrl(fashion_value),
                            holder.ivFeatured2, options, null);
                    holder.featuredLayout.setVisibility(View.VISIBLE);
                    holder.ivFeatured2.setVisibility(View.VISIBLE);
                }
            }
            if (plu.isFeatured3()==true) {
                String fashion_value = Global.getInstance().featuredicons.get(0).getFeaturedPhoto3();
                if(fashion_value!=null&&!fashion_value.equals("")){
                    imageLoader.displayImage(
                            ConstantURL.getFeaturedIconUrl(fashion_value),
                            holder.ivFeatured3, options, null);
                    holder.featuredLayout.setVisibility(View.VISIBLE);
                    holder.ivFeatured3.setVisibility(View.VISIBLE);
                }
            }
            if (plu.isFeatured4()==true) {
                String fashion_value = Global.getInstance().featuredicons.get(0).getFeaturedPhoto4();
                if(fashion_value!=null&&!fashion_value.equals("")){
                    imageLoader.displayImage(
                            ConstantURL.getFeaturedIconUrl(fashion_value),
                            holder.ivFeatured4, options, null);
                    holder.featuredLayout.setVisibility(View.VISIBLE);
                    holder.ivFeatured4.setVisibility(View.VISIBLE);
                }
            }
            if (plu.isFeatured5()==true) {
                String fashion_value = Global.getInstance().featuredicons.get(0).getFeaturedPhoto5();
                if(fashion_value!=null&&!fashion_value.equals("")){
                    imageLoader.displayImage(
                            ConstantURL.getFeaturedIconUrl(fashion_value),
                            holder.ivFeatured5, options, null);
                    holder.featuredLayout.setVisibility(View.VISIBLE);
                    holder.ivFeatured5.setVisibility(View.VISIBLE);
                }
            }
            if (plu.isFeatured6()==true) {
                String fashion_value = Global.getInstance().featuredicons.get(0).getFeaturedPhoto6();
                if(fashion_value!=null&&!fashion_value.equals("")){
                    imageLoader.displayImage(
                            ConstantURL.getFeaturedIconUrl(fashion_value),
                            holder.ivFeatured6, options, null);
                    holder.featuredLayout.setVisibility(View.VISIBLE);
                    holder.ivFeatured6.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.tvName.setText(plu.getName());

            if (plu.getDescription() != null && !plu.getDescription().isEmpty()) {
                holder.tvDescription.setText(plu.getDescription());
            } else {
                // A label without a description collapses the description view so it takes no
                // space.
                holder.tvDescription.setVisibility(View.GONE);
            }

        }

        if (!plu.getIsLabel()) {

            // Matching is by ID equality against the current global favorites. The loop does not
            // stop at a match, so duplicate IDs just select the icon again.
            favoritePlus = myGlobal.favoritePlus;
            for (int i = 0; i < favoritePlus.size(); i++) {
                if (favoritePlus.get(i).getID().equals(plu.getID()))
                    holder.ivFavor.setSelected(true);
            }

            String url = plu.getPhoto();
            if (url != null && !url.equals("")) {
                imageLoader.displayImage(ConstantURL.getImageUrl(url),
                        holder.ivFood, options, null);
            }
            // Sizes the view from whatever bitmap ivFood holds right now: the placeholder, or a
            // photo the loader delivered synchronously.
            Bitmap bm = ((BitmapDrawable) holder.ivFood.getDrawable())
                    .getBitmap();
            setImageBitmap(bm, holder.ivFood);

            // The not-available overlay stays hidden only when the item is valid and the category
            // flag is true.
            holder.ivNotAvailable
                    .setVisibility(plu.getValid() && boolean_category ? View.INVISIBLE : View.VISIBLE);

            final ViewHolder viewHolder = holder;

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHolderClickListener != null) {

                        // A receives ivFood's window coordinates, x first, then y.
                        int[] A = new int[2];
                        viewHolder.ivFood.getLocationInWindow(A);
                        // newDrawable() builds a separate drawable from the shared constant state,
                        // so the listener does not get the instance ivFood is drawing.
                        Drawable drawable = ((ImageView) viewHolder.ivFood).getDrawable().getConstantState().newDrawable();
                        mHolderClickListener.onHolderClick(drawable, A, position);
                        ((ImageView) viewHolder.ivFood).setScaleType(ImageView.ScaleType.FIT_XY);

                    }

                }
            });

            ((ImageView) holder.ivFavor).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icon is toggled locally first, and the new state is then reported with
                    // the row position.
                    boolean selected = !((ImageView) viewHolder.ivFavor).isSelected();
                    ((ImageView) viewHolder.ivFavor).setSelected(selected);
                    // There is no null check here, so a favorite listener must be registered
                    // before any favorite icon can be tapped.
                    mFavoriteIconClickListener.onFavoriteIconClick(position, selected);
                }
            });
        }

        return convertView;
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setList(List<PLU> lis) {

        this.plus = lis;
        this.notifyDataSetChanged();

    }

    /**
     * Applies on the next getView; no redraw is triggered here.
     */
    public void setBoolean_category(boolean boolean_category) {
        this.boolean_category = boolean_category;
    }

    final class ViewHolder {
        ImageView ivFood;
        ImageView ivFavor;
        TextView tvName;
        TextView tvDescription;
        TextView tvPrice;
        ImageView ivNotAvailable;
        LinearLayout featuredLayout;
        ImageView ivFeatured2;
        ImageView ivFeatured3;
        ImageView ivFeatured4;
        ImageView ivFeatured5;
        ImageView ivFeatured6;

    }
}
