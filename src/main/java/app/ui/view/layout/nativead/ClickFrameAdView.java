package app.ui.view.layout.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yh.jywo.mi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.res.text.encoded.StringPool;
import app.core.res.text.encoded.StringPool2;
import app.sdk.ad.app.feed.FeedAdView;
import app.ui.view.layout.NativeAdData;
import app.ui.view.layout.LayoutConfig;
import sdk.core.widget.util.common.Logger;

public class ClickFrameAdView
        extends FeedAdView
{

    public FrameLayout actionView;
    public View firstItemView;
    public LinearLayout logoLayout;
    public TextView secondItemView;
    public FrameLayout boundsLayout;

    public ClickFrameAdView(@NonNull Context context, NativeAdData adData)
    {
        super(context, adData);
        Logger.e(StringPool.decode(new byte[]{}, 202), StringPool.decode(new byte[]{}, 246) + adData);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap)
    {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.wgg);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.actionView.addView(imageView, params);
    }

    @Override
    public void setMediaViewParams(View view)
    {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.actionView.addView(view, params);
    }

    @Override
    public String getTypeName()
    {
        return StringPool2.decode(new byte[]{}, 170);
    }

    @Override
    public void initViews()
    {
        this.actionView = new FrameLayout(getContext());
        this.firstItemView = new View(getContext());
        this.secondItemView = new TextView(getContext());
        this.boundsLayout = new FrameLayout(getContext());
        this.logoLayout = new LinearLayout(getContext());
        this.logoLayout.setOrientation(LinearLayout.HORIZONTAL);

        this.boundsLayout.addView(this.actionView);
        this.boundsLayout.addView(this.firstItemView);
        this.boundsLayout.addView(this.secondItemView);
        addView(this.boundsLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        this.actionView.setId(R.id.o1t);
        this.firstItemView.setId(R.id.frd);
        this.secondItemView.setId(R.id.wo_);

        this.firstItemView.setBackgroundColor(Color.TRANSPARENT);
        this.secondItemView.setBackgroundColor(Color.TRANSPARENT);
        this.logoLayout.setId(R.id.ncd);
        LayoutConfig.Item binder = new LayoutConfig.Item(this.boundsLayout);
        binder.setButtonId(R.id.wo_);
        binder.setMediaId(R.id.o1t);
        binder.setLogoLayoutId(R.id.ncd);
        this.viewBinder = binder;
    }

    @Override
    public boolean initLayout()
    {
        JSONObject root;
        try
        {
            String adInfo = this.request.getParam(StringPool2.decode(new byte[]{}, 170));
            root = new JSONObject(adInfo);
            Logger.e(StringPool.decode(new byte[]{}, 249), StringPool.decode(new byte[]{}, 151) + adInfo);
            JSONObject actionFrame = root.optJSONObject(StringPool.decode(new byte[]{}, 158));
            JSONArray items = root.optJSONArray(StringPool2.decode(new byte[]{}, 188));
            if ((items != null) && (items.length() > 0) && (actionFrame != null))
            {
                JSONObject firstItem = items.optJSONObject(0);
                JSONObject secondItem = null;
                if (items.length() > 1)
                {
                    secondItem = items.optJSONObject(1);
                    if (secondItem != null)
                    {
                        String secondColor = secondItem.optString(StringPool.decode(new byte[]{}, 139));
                        if ((!TextUtils.isEmpty(secondColor)) && (secondColor.contains(StringPool2.decode(new byte[]{}, 170))))
                            this.secondItemView.setBackgroundColor(Color.parseColor(secondColor));
                    }
                }
                String firstColor = firstItem.optString(StringPool2.decode(new byte[]{}, 34));
                if ((!TextUtils.isEmpty(firstColor)) && (firstColor.contains(StringPool.decode(new byte[]{}, 134))))
                    this.firstItemView.setBackgroundColor(Color.parseColor(firstColor));
                int firstLeft = firstItem.optInt(StringPool2.decode(new byte[]{}, 210));
                int firstTop = firstItem.optInt(StringPool2.decode(new byte[]{}, 55));
                int firstWidth = firstItem.optInt(StringPool.decode(new byte[]{}, 230));
                int firstHeight = firstItem.optInt(StringPool2.decode(new byte[]{}, 85));
                int firstRight = firstLeft + firstWidth;
                int firstBottom = firstTop + firstHeight;
                int secondLeft = firstLeft;
                int secondTop = firstTop;
                int secondWidth = firstWidth;
                int secondHeight = firstHeight;
                int secondRight;
                int secondBottom;
                // Without a second item its frame falls back to the first one
                if (secondItem != null)
                {
                    int left = secondItem.optInt(StringPool2.decode(new byte[]{}, 139));
                    int top = secondItem.optInt(StringPool2.decode(new byte[]{}, 120));
                    int width = secondItem.optInt(StringPool.decode(new byte[]{}, 71));
                    int height = secondItem.optInt(StringPool2.decode(new byte[]{}, 65));
                    secondRight = width + left;
                    secondBottom = height + top;
                    secondLeft = left;
                    secondTop = top;
                    secondWidth = width;
                    secondHeight = height;
                }
                else
                {
                    secondRight = firstRight;
                    secondBottom = firstBottom;
                }
                int actionLeft = actionFrame.optInt(StringPool.decode(new byte[]{}, 222));
                int actionTop = actionFrame.optInt(StringPool2.decode(new byte[]{}, 110));
                int actionWidth = actionFrame.optInt(StringPool.decode(new byte[]{}, 248));
                int actionHeight = actionFrame.optInt(StringPool.decode(new byte[]{}, 134));
                // Bounding box around all three frames; children are placed relative to its corner
                int minLeft = Math.min(Math.min(firstLeft, secondLeft), actionLeft);
                int minTop = Math.min(Math.min(firstTop, secondTop), actionTop);
                int maxRight = Math.max(Math.max(firstRight, secondRight), actionWidth + actionLeft);
                int maxBottom = Math.max(Math.max(firstBottom, secondBottom), actionHeight + actionTop);
                int totalWidth = maxRight - minLeft;
                int totalHeight = maxBottom - minTop;
                FrameLayout.LayoutParams boundsParams = new FrameLayout.LayoutParams(totalWidth, totalHeight);
                boundsParams.topMargin = minTop;
                boundsParams.leftMargin = minLeft;
                setLayoutParams(boundsParams);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(firstWidth, firstHeight);
                params.topMargin = (firstTop - minTop);
                params.leftMargin = (firstLeft - minLeft);
                this.firstItemView.setLayoutParams(params);

                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(secondWidth, secondHeight);
                params2.topMargin = (secondTop - minTop);
                params2.leftMargin = (secondLeft - minLeft);
                this.secondItemView.setLayoutParams(params2);

                FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(actionWidth, actionHeight);
                params3.topMargin = (actionTop - minTop);
                params3.leftMargin = (actionLeft - minLeft);
                this.actionView.setLayoutParams(params3);
            }

        } catch (JSONException e1)
        {
            e1.printStackTrace();
        }
        FrameLayout.LayoutParams params3=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        params3.gravity= Gravity.BOTTOM | Gravity.RIGHT;
        this.actionView.addView(this.logoLayout,params3);
        setGGLogo(logoLayout);
        this.clickViews.add(this.firstItemView);
        this.clickViews.add(this.actionView);
        this.clickViews.add(this.secondItemView);
        return true;
    }
}
