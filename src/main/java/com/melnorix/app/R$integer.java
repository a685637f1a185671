package com.melnorix.app;

/**
 * Integer resource IDs, not the integers themselves. Read the actual value with
 * Resources.getInteger(id), or the field's own number is used by mistake.
 */
public final class R$integer {
    public static final int abc_config_activityDefaultDur = 2131558401;
    public static final int abc_config_activityShortDur = 2131558402;
    public static final int abc_max_action_buttons = 2131558400;
    public static final int google_play_services_version = 2131558403;

    public R$integer() {
    }
}
