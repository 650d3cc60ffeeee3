/*
 * Renders a list of CommonUserInfo coaches as rows of the sp_item_searchcoach layout. getView
 * inflates a row only when no recycled view is given and caches its children in a CoachViewHolder
 * kept as the view tag. It then rebinds every field: verified badge, avatar, display name,
 * distance with a relative last check-in time, an age badge whose background follows gender, vote
 * count, slogan, coach and companion icons, and a strip of sport icons. Avatars go through
 * loadCoachAvatar, which tags the image view with its url and passes an AvatarLoadingListener to
 * the load. One SimpleDateFormat and one PrettyTime are shared by all rows to turn check-in
 * strings into relative phrases.
 */
package com.jalvelin.jalvelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.bean.SportsModel;
import com.jalvelin.jalvelin.utils.UtcTimeUtils;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class CoachListAdapter extends BaseAdapter
{
  private Context context;
  private LayoutInflater inflater;
  private List<CommonUserInfo> coaches;
  /**
   * Shared parser for the pattern yyyy-MM-dd HH:mm:ss. A check-in string in any other shape goes
   * to the ParseException branch in getView.
   */
  private SimpleDateFormat dateFormat;
  /**
   * Formats a parsed Date as a phrase relative to now.
   */
  private PrettyTime prettyTime;

  public CoachListAdapter(Context context, List<CommonUserInfo> coaches)
  {
    this.inflater = LayoutInflater.from(context);
    this.coaches = coaches;
    this.context = context;
    this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    this.prettyTime = new PrettyTime();
  }

  private void loadCoachAvatar(SYNCImageView imageView, String headUrl, final String gender)
  {
    // Only the exact empty string gets the default photo. A null headUrl fails this test and goes
    // to the load branch.
    if ("".equals(headUrl))
    {
      imageView.setImageResource(R.drawable.ui_default_m_photo);
    }
    else
    {
      // The tag records which url this row last asked for. The listener receives the same url and
      // the gender for its callbacks.
      imageView.setTag(headUrl);
      AvatarLoadingListener listener = new AvatarLoadingListener(this, gender, imageView, headUrl);
      imageView.loadImage(headUrl, listener, Tools.dpToPx(this.context, 60.0F));
    }
  }

  public int getCount()
  {
    return this.coaches.size();
  }

  public Object getItem(int position)
  {
    return null;
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    CoachViewHolder holder;
    if (convertView == null)
    {
      holder = new CoachViewHolder(this);
      convertView = this.inflater.inflate(R.layout.sp_item_searchcoach, null);
      holder.avatar = ((SYNCImageView)convertView.findViewById(R.id.image));
      holder.nameText = ((TextView)convertView.findViewById(R.id.name));
      holder.distanceText = ((TextView)convertView.findViewById(R.id.distance));
      holder.ageText = ((TextView)convertView.findViewById(R.id.age));
      holder.voteCountText = ((TextView)convertView.findViewById(R.id.vote_count));
      holder.sloganText = ((TextView)convertView.findViewById(R.id.slogan));
      holder.sportsLayout = ((LinearLayout)convertView.findViewById(R.id.sports_ly));
      holder.coachLayout = ((LinearLayout)convertView.findViewById(R.id.coach_ly));
      holder.coachIcon = ((ImageView)convertView.findViewById(R.id.coach));
      holder.companionIcon = ((ImageView)convertView.findViewById(R.id.companion));
      holder.verifiedIcon = ((ImageView)convertView.findViewById(R.id.icon_v));
      holder.voteLayout = ((LinearLayout)convertView.findViewById(R.id.vote_ly));
      convertView.setTag(holder);
    }
    else
    {
      holder = (CoachViewHolder)convertView.getTag();
    }
    // Every check below sets both states of its view, so a recycled row keeps nothing from the
    // coach it showed before.
    CommonUserInfo userInfo = this.coaches.get(position);
    if (userInfo.verified)
      holder.verifiedIcon.setVisibility(View.VISIBLE);
    else
      holder.verifiedIcon.setVisibility(View.GONE);
    loadCoachAvatar(holder.avatar, userInfo.head_url, userInfo.gender);
    // The nickname is used when it is non-null and non-empty. Otherwise the name field is shown,
    // even if it is null.
    if ((userInfo.nick != null) && (!userInfo.nick.equals("")))
      holder.nameText.setText(userInfo.nick);
    else
      holder.nameText.setText(userInfo.name);
    // distanceText is built as "<distance>km | <relative time>". With no location the text starts
    // with " | ".
    String lastCheckin = UtcTimeUtils.formatUtcToLocal(userInfo.last_checkin);
    // The distance part, when there is a location, goes into the buffer before any check-in part
    // is appended.
    StringBuffer buffer = new StringBuffer();
    if (userInfo.location != null)
    {
      buffer.append(Tools.getDistanceKm(userInfo.location.lng, userInfo.location.lat));
      buffer.append("km");
    }
    // When lastCheckin is empty or null, distanceText shows only the distance part.
    if (!"".equals(lastCheckin) && lastCheckin != null)
    {
      try
      {
        Date date = this.dateFormat.parse(lastCheckin);
        // On a successful parse the text becomes the distance part followed by " | " and
        // PrettyTime's phrase for that date.
        buffer.append(" | " + this.prettyTime.format(date));
        holder.distanceText.setText(buffer.toString());
      }
      catch (ParseException e)
      {
        // When the string does not match the pattern, the raw local time text is shown instead of
        // a relative phrase.
        buffer.append(" | " + lastCheckin);
        holder.distanceText.setText(buffer.toString());
        e.printStackTrace();
      }
      // This sets the same text the try or catch block already set, so the result is the same on
      // both paths.
      holder.distanceText.setText(buffer.toString());
    }
    else
    {
      holder.distanceText.setText(buffer.toString());
    }
    // Only the exact value "f" selects the female background. Any other gender, including null,
    // gets the male one.
    if ("f".equals(userInfo.gender))
      holder.ageText.setBackgroundResource(R.drawable.person_female);
    else
      holder.ageText.setBackgroundResource(R.drawable.person_male);
    // A vote count of zero hides the whole vote layout. Any other count shows the layout with that
    // number.
    if (userInfo.votes_count == 0)
    {
      holder.voteLayout.setVisibility(View.GONE);
    }
    else
    {
      holder.voteLayout.setVisibility(View.VISIBLE);
      holder.voteCountText.setText(String.valueOf(userInfo.votes_count));
    }
    // If the age can't be computed, ageText is cleared.
    try
    {
      // Any exception type is caught here, not only parse errors.
      holder.ageText.setText(String.valueOf(Tools.getAgeFromBirthday(userInfo.dob)));
    }
    catch (Exception e)
    {
      holder.ageText.setText("");
      e.printStackTrace();
    }
    // Only an exact empty slogan gets the fixed placeholder text. A null slogan is passed to
    // setText unchanged.
    if ("".equals(userInfo.slogan))
      holder.sloganText.setText("暂无个人签名");
    else
      holder.sloganText.setText(userInfo.slogan);
    if (userInfo.is_coach)
      holder.coachIcon.setVisibility(View.VISIBLE);
    else
      holder.coachIcon.setVisibility(View.GONE);
    if (userInfo.is_companion)
      holder.companionIcon.setVisibility(View.VISIBLE);
    else
      holder.companionIcon.setVisibility(View.GONE);
    // Icons from the previous binding are removed first. Otherwise a recycled row would collect
    // sport icons from every item it has shown.
    holder.sportsLayout.removeAllViews();
    // getSportsByIds must return a non-null list here, because the for-each loop iterates it
    // directly. Each sport adds one icon view built with size 40.
    for (SportsModel sportsModel : Tools.getSportsByIds(this.context, userInfo.sports))
    {
      holder.sportsLayout.addView(Tools.createAvatarView(this.context, sportsModel.icon_url, 40));
    }
    return convertView;
  }
}
