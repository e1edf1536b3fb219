/*
 * Turns a navigation drawer position into an activity launch. MainActivity.clickFrom selects the
 * table: "navi" maps positions 1 to 12, and any other value maps positions 1 to 8 to a different
 * set of screens. A position outside the chosen table starts nothing. Each launch uses the context
 * given to the constructor and adds FLAG_ACTIVITY_NEW_TASK.
 */
package com.synonex;

import android.content.Context;
import android.content.Intent;

import com.synonex.AgileExpand.Agile_ExpActivity;

public class Reusability {
    /**
     * Used only to build the intents and to start them; the caller in this document passes the
     * application context.
     */
    Context context;

    public Reusability(Context c){
        context=c;
    }

    /**
     * Example: with clickFrom "navi", position 3 clears appBean.from and opens MyTasks, while with
     * any other clickFrom the same position 3 opens activityFeedDocRepo.
     */
    public void onSectionAttached(int number) {
        Intent intent;
        if (MainActivity.clickFrom.equals("navi")) {
            switch (number) {
                case 1:
                    intent = new Intent(context, PlaceholderFragment.class);
                    // Starting an activity from a non-activity context, such as the application
                    // context passed in here, requires FLAG_ACTIVITY_NEW_TASK, and every case sets
                    // it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(context, ExisitingProjects.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;

                case 3:
                    // Only this entry resets appBean.from before launching, so MyTasks always
                    // opens with an empty value.
                    appBean.from = "";
                    intent = new Intent(context, MyTasks.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 4:
                    intent = new Intent(context, CreateProjects.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 5:
                    intent = new Intent(context, Repository.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 6:
                    intent = new Intent(context, ContactDetails.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 7:
                    intent = new Intent(context, NotesList.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 8:
                    intent = new Intent(context, Blog.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    break;
                case 9:
                    intent = new Intent(context, PersonalBlogGallery.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 10:
                    intent = new Intent(context, Analytics.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 11:
                    intent = new Intent(context, Myprofile.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 12:
                    intent = new Intent(context, PersonalBlogMessage.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;


            }
        }
        else {
            // Reached for any clickFrom other than "navi"; positions 9 and above, and 0, fall
            // through this switch and launch nothing.
            switch (number) {
                case 1:
                    intent = new Intent(context, activityFeedTaskTab.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(context, ActivityFeedActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    break;
                case 3:
                    intent = new Intent(context, activityFeedDocRepo.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    break;
                case 4:
                    intent = new Intent(context, activityFeedTeamTab.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 5:
                    intent = new Intent(context, activityFeedEmailTab.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 6:
                    intent = new Intent(context, Ideas.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;

                case 7:
                    intent = new Intent(context, Agile_ExpActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 8:
                    intent = new Intent(context, AgileEpic.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;

            }
        }
    }
}
