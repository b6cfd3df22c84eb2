package SyviDex.game;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int back_button_text=0x7f020000;
        public static final int background_main_maze=0x7f020001;
        public static final int button_radio=0x7f020002;
        public static final int button_sound=0x7f020003;
        public static final int continue_text=0x7f020004;
        public static final int custom_button=0x7f020005;
        public static final int game_over_text=0x7f020006;
        public static final int syvidex_end_tile=0x7f020007;
        public static final int syvidex_newhighscore=0x7f020008;
        public static final int syvidex_radio_off=0x7f020009;
        public static final int syvidex_radio_on=0x7f02000a;
        public static final int syvidex_save=0x7f02000b;
        public static final int syvidex_start=0x7f02000c;
        public static final int syvidex_teleport_unused=0x7f02000d;
        public static final int syvidex_teleport_used=0x7f02000e;
        public static final int icon=0x7f02000f;
        public static final int info_button_text=0x7f020010;
        public static final int level_up_text=0x7f020011;
        public static final int maze_background=0x7f020012;
        public static final int settings_button_text=0x7f020013;
        public static final int sound_button_off=0x7f020014;
        public static final int sound_button_on=0x7f020015;
        public static final int start_button_text=0x7f020016;
        public static final int title_main=0x7f020017;
    }
    public static final class id {
        public static final int GamePlaySurface=0x7f070002;
        public static final int InfoButton=0x7f07000e;
        public static final int Level=0x7f070003;
        public static final int LevelUpScore=0x7f070009;
        public static final int LevelUpTime=0x7f07000a;
        public static final int MusicToggle=0x7f070017;
        public static final int NextLevelButton=0x7f07000b;
        public static final int RadioButtonEasy=0x7f070014;
        public static final int RadioButtonHard=0x7f070016;
        public static final int RadioButtonMedium=0x7f070015;
        public static final int RadioGroupDifficulty=0x7f070013;
        public static final int Score=0x7f070004;
        public static final int SettingsButton=0x7f07000d;
        public static final int SoundToggle=0x7f070006;
        public static final int StartButton=0x7f07000c;
        public static final int TimeRemaining=0x7f070005;
        public static final int TimeTaken=0x7f070008;
        public static final int backButton=0x7f070007;
        public static final int leaderBoard=0x7f07000f;
        public static final int newPlayerScoreName=0x7f070000;
        public static final int player_name=0x7f070012;
        public static final int savePlayerScore=0x7f070001;
        public static final int score=0x7f070011;
        public static final int timeTicks=0x7f070010;
    }
    public static final class layout {
        public static final int enter_high_score=0x7f030000;
        public static final int gamescreen=0x7f030001;
        public static final int info=0x7f030002;
        public static final int level_up=0x7f030003;
        public static final int main=0x7f030004;
        public static final int pause=0x7f030005;
        public static final int score=0x7f030006;
        public static final int score_board_item=0x7f030007;
        public static final int settings=0x7f030008;
    }
    public static final class raw {
        public static final int track=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
}
