/*
 * Builds and shows a numbered tutorial list whose steps depend on the tutorial type, followed by
 * two fixed rows: a more-clocks store link and a help mail row. The constructor fills the items
 * once. View types come only from a row's distance to the end of the list. Binding uses the type
 * to choose the action text, icon visibility and click handler. Both action rows log a tracking
 * event before starting an external activity, and each has a fallback when nothing can handle the
 * intent.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class TutorialAdapter extends RecyclerView.Adapter {
    /**
     * Holds the four views of item_tutorial, looked up once per inflated row.
     */
    class TutorialViewHolder extends RecyclerView.ViewHolder {
        protected TextView stepNumber;
        protected ImageView icon;
        protected TextView titleText;
        protected TextView actionText;

        public TutorialViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView)itemView.findViewById(R.id.tutorial_item_icon);
            stepNumber = (TextView)itemView.findViewById(R.id.tutorial_step_number);
            titleText = (TextView)itemView.findViewById(R.id.tutorial_item_title);
            actionText = (TextView)itemView.findViewById(R.id.tutorial_item_action);
        }
    }

    /**
     * Each entry is a text, rendered as HTML, plus an optional icon. The last two entries are
     * always the more-clocks and help mail rows.
     */
    private ArrayList<IconEntry> items;
    private Context context;

    private final int typeHeader = 0;

    private final int typeStep = 1;
    private final int typeTopic = 2;
    private final int typeMoreClocks = 3;
    private final int typeFooter = 4;
    private final int typeHelpMail = 5;

    /**
     * Selects the step set in buildItems: 0, 1 or 2. Any other value yields only the two trailing
     * rows.
     */
    private int tutorialType;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTutorialItem((TutorialViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTutorialViewHolder(parent, viewType);
    }

    public TutorialAdapter(Context context, int tutorialType) {
        this.tutorialType = tutorialType;
        this.context = context;
        // Items are built once here from the context's resources, and the list is not changed
        // afterwards.
        buildItems();
    }

    private void buildItems(){
        items = new ArrayList<>();

        // All three types list six steps that share the step 1, 3, 4, 5 and 6 texts. They differ
        // in icons, and type 2 uses a launcher-specific second step.
        switch(tutorialType) {
            case 0:
                items.add(new IconEntry(context.getResources().getString(R.string.tutorial_general_step_1), context.getResources().getDrawable(R.drawable.icon_clock)));
                items.add(new IconEntry(context.getResources().getString(R.string.tutorial_general_step_2), context.getResources().getDrawable(R.drawable.icon_barrel)));
                // Steps 3 and 5 fill the app name into their resource text through String.format.
                items.add(new IconEntry(
                                String.format(context.getResources().getString(R.string.tutorial_general_step_3),
                                        context.getResources().getString(R.string.app_name)),
                                context.getResources().getDrawable(R.drawable.icon_customize_menu))
                );
                items.add(new IconEntry(context.getResources().getString(R.string.tutorial_general_step_4), context.getResources().getDrawable(R.drawable.icon_photo)));
                items.add(new IconEntry(
                                String.format(context.getResources().getString(R.string.tutorial_general_step_5),
                                        context.getResources().getString(R.string.app_name)),
                                context.getResources().getDrawable(R.drawable.icon_options_menu))
                );
                items.add(new IconEntry(context.getResources().getString(R.string.tutorial_general_step_6), context.getResources().getDrawable(R.drawable.icon_add_widget)));
                break;
            case 1:
                items.add(new IconEntry(context.getResources().getString(R.string.tutorial_general_step_1), context.getResources().getDrawable(R.drawable.icon_clock)));
                items.add(new IconEntry(context.getResources().getString(R.string.tutorial_general_step_2), context.getResources().getDrawable(R.drawable.icon_icon_time_floor)));
                items.add(new IconEntry(
                                String.format(context.getResources().getString(R.string.tutorial_general_step_3),
                                        context.getResources().getString(R.string.app_name)),
                                context.getResources().getDrawable(R.drawable.icon_widget_list))
                );
                items.add(new IconEntry(context.getResources().getString(R.string.tutorial_general_step_4), context.getResources().getDrawable(R.drawable.icon_photo)));
                items.add(new IconEntry(
                                String.format(context.getResources().getString(R.string.tutorial_general_step_5),
                                        context.getResources().getString(R.string.app_name)),
                                context.getResources().getDrawable(R.drawable.icon_options_menu))
                );
                items.add(new IconEntry(context.getResources().getString(R.string.tutorial_general_step_6), context.getResources().getDrawable(R.drawable.icon_add_widget)));
                break;
            case 2:
                items.add(new IconEntry(context.getResources().getString(R.string.tutorial_general_step_1), context.getResources().getDrawable(R.drawable.icon_clock)));
                items.add(new IconEntry(context.getResources().getString(R.string.tutorial_launcher_step_2), context.getResources().getDrawable(R.drawable.icon_calendar_date)));
                items.add(new IconEntry(
                                String.format(context.getResources().getString(R.string.tutorial_general_step_3),
                                        context.getResources().getString(R.string.app_name)),
                                context.getResources().getDrawable(R.drawable.icon_date))
                );
                items.add(new IconEntry(context.getResources().getString(R.string.tutorial_general_step_4), context.getResources().getDrawable(R.drawable.icon_paint_brush)));
                items.add(new IconEntry(
                                String.format(context.getResources().getString(R.string.tutorial_general_step_5),
                                        context.getResources().getString(R.string.app_name)),
                                context.getResources().getDrawable(R.drawable.icon_options_menu))
                );
                items.add(new IconEntry(context.getResources().getString(R.string.tutorial_general_step_6), context.getResources().getDrawable(R.drawable.icon_add_widget)));
                break;
        }

        // Appended for every type; these two rows are the ones getItemViewType treats as
        // second-to-last and last.
        items.add(new IconEntry(
                        context.getResources().getString(R.string.tutorial_topic_more_clocks),
                        context.getResources().getDrawable(R.drawable.icon_smartclock))
        );
        // The help row's title reuses the mail subject text plus the app name. It has no icon, and
        // binding hides the icon view for this row.
        items.add(new IconEntry(context.getResources().getString(R.string.help_mail_subject) + " " + context.getResources().getString(R.string.app_name), null));
    }

    public TutorialViewHolder createTutorialViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tutorial, null);
        return new TutorialViewHolder(v);
    }

    public void bindTutorialItem(TutorialViewHolder holder, final int position) {
        // Every row, including the two trailing ones, is numbered from 1 by position.
        holder.stepNumber.setText(""+(position+1));
        holder.titleText.setText(Html.fromHtml(items.get(position).name));
        holder.icon.setImageDrawable(items.get(position).icon);

        // Example with type 0: there are eight items, rows 0 to 5 are steps, row 6 is more clocks
        // and row 7 is the help mail row.
        switch (getItemViewType(position)) {
            case typeHelpMail:
                // The help row shows an upper-cased action label and hides the icon.
                holder.actionText.setText(context.getResources().getString(R.string.send_us_a_mail).toUpperCase());
                holder.actionText.setVisibility(View.VISIBLE);
                holder.icon.setVisibility(View.GONE);
                break;
            case typeMoreClocks:
                // The more-clocks row shows its HTML action label; icon visibility is not set in
                // this branch.
                holder.actionText.setText(Html.fromHtml(context.getResources().getString(R.string.get_it)));
                holder.actionText.setVisibility(View.VISIBLE);
                break;
            default:
                // Step rows hide the action text, so the text set here is not seen. They also
                // re-show the icon, which a recycled help row may have hidden.
                holder.actionText.setText(context.getResources().getString(R.string.on).toUpperCase());
                holder.actionText.setVisibility(View.GONE);
                holder.icon.setVisibility(View.VISIBLE);

        }
        // Listeners are attached only to the two action rows. Step rows keep whatever listener a
        // recycled holder had, but their action text is gone, so it cannot be tapped.
        if (getItemViewType(position) == typeMoreClocks) {
            holder.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScreenTracker.sendEvent("TutorialAct", "MoreClocks", context.getResources().getString(R.string.play_packagename));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Tries the store link first; if no activity can open it, the web link is
                    // opened instead.
                    intent.setData(Uri.parse(context.getResources().getString(R.string.play_link_store)));
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(context.getResources().getString(R.string.play_link_web))));
                    }
                }
            });
        } else if (getItemViewType(position) == typeHelpMail) {
            holder.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The device info string is sent as the event label.
                    ScreenTracker.sendEvent("TutorialAct", "SendHelpMail", AppUtils.getDeviceInfo(context));
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    // message/rfc822 asks for mail-capable apps; the recipient address and subject
                    // come from resources.
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{context.getResources().getString(R.string.help_mail_address)});
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.help_mail_subject) + " " + context.getResources().getString(R.string.app_name));
                    try {
                        // A toast is shown instead when no activity can handle the chooser intent.
                        context.startActivity(Intent.createChooser(emailIntent, context.getResources().getString(R.string.send_us_a_mail)));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(context, context.getResources().getString(R.string.no_email_app_install), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Types depend only on position from the end: second-to-last is more clocks, last is help
        // mail, and every other row is a topic step.
        if (position == getItemCount() - 2) {
            return typeMoreClocks;
        }

        if (position == getItemCount() - 1) {
            return typeHelpMail;
        }

        return typeTopic;
    }

    /**
     * Includes both trailing rows, so the count is at least 2 for any tutorial type.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }
}
