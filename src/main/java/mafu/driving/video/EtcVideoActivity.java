package mafu.driving.video;

/**
 * The video screen for the categories without a test centre (cat_id 3 or more). It takes the same
 * extras as SkillRoadActivity and shows them the same way.
 */
public class EtcVideoActivity extends SkillRoadActivity {
}
