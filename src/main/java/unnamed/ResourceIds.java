/*
 * Holds a flat table of named int constants for screen elements, menus, dialogs and actions, with
 * no methods and no instance state. Every field is public static final with a literal initializer,
 * so each is a compile-time constant. The Java compiler copies the value into any class that reads
 * it, and any field can serve as a case label in a switch. The values are all distinct and rise
 * strictly in the order the fields appear, which is the ASCII order of their names, with unused
 * gaps between some neighbours.
 */
package unnamed;

/**
 * Declared final, so it cannot be subclassed. With no constructor written, Java supplies a public
 * no-argument one, but an instance would carry nothing because every member is static. Callers
 * read entries through the class name; for example, ResourceIds.toolbar yields 2131362891. Because
 * the values are copied into callers when they are compiled, a class that is not recompiled after
 * a value changes here keeps the old number.
 */
public final class ResourceIds {
    /**
     * The smallest value in the table. Every later field is larger, up to zipFunction at the end.
     * A new entry inserted by name would need a value between its neighbours to keep the ascending
     * order that holds across the table. For example, ExistSkip at 2131361799 and aboutTitle at
     * 2131361810 leave ten unused values between them.
     */
    public static final int AppBottomMenu = 2131361793;
    /**
     * Names starting with an uppercase letter sort before lowercase ones in ASCII, which is why
     * this group precedes aboutTitle. ExistKeepBoth, ExistReplace and ExistSkip take the
     * consecutive values 2131361797, 2131361798 and 2131361799.
     */
    public static final int ExistKeepBoth = 2131361797;
    public static final int ExistReplace = 2131361798;
    public static final int ExistSkip = 2131361799;
    public static final int aboutTitle = 2131361810;
    public static final int action_layout = 2131361860;
    public static final int action_search = 2131361866;
    public static final int action_select_all = 2131361867;
    public static final int action_sort = 2131361868;
    /**
     * adView at 2131361872 and ad_view at 2131361880 differ only by case and an underscore, yet
     * hold distinct values. Writing one name where the other was meant still compiles, but it
     * yields a different number and so selects a different element.
     */
    public static final int adView = 2131361872;
    public static final int ad_app_icon = 2131361873;
    public static final int ad_attribution = 2131361874;
    public static final int ad_body = 2131361875;
    public static final int ad_call_to_action = 2131361876;
    public static final int ad_headline = 2131361877;
    public static final int ad_icon = 2131361878;
    public static final int ad_media = 2131361879;
    public static final int ad_view = 2131361880;
    /**
     * The analysis entries run without a gap from 2131361890 to 2131361920. The analysisTop family
     * alone spans 2131361907 to 2131361920, with each suffix such as Apk, Audio or Zip getting its
     * own value in name order.
     */
    public static final int analysisDubFile = 2131361890;
    public static final int analysisDubFileClick = 2131361891;
    public static final int analysisDubFileList = 2131361892;
    public static final int analysisDubFileNext = 2131361893;
    public static final int analysisDubFileTotal = 2131361894;
    public static final int analysisDubFileTv = 2131361895;
    public static final int analysisFunction = 2131361896;
    public static final int analysisLargeFile = 2131361897;
    public static final int analysisLargeFileClick = 2131361898;
    public static final int analysisLargeFileList = 2131361899;
    public static final int analysisLargeFileNext = 2131361900;
    public static final int analysisLargeFileTotal = 2131361901;
    public static final int analysisLargeFileTv = 2131361902;
    public static final int analysisName = 2131361903;
    public static final int analysisNext = 2131361904;
    public static final int analysisSize = 2131361905;
    public static final int analysisThumb = 2131361906;
    public static final int analysisTop = 2131361907;
    public static final int analysisTopApk = 2131361908;
    public static final int analysisTopApp = 2131361909;
    public static final int analysisTopAudio = 2131361910;
    public static final int analysisTopDoc = 2131361911;
    public static final int analysisTopHeader = 2131361912;
    public static final int analysisTopImage = 2131361913;
    public static final int analysisTopOther = 2131361914;
    public static final int analysisTopPercent = 2131361915;
    public static final int analysisTopSystem = 2131361916;
    public static final int analysisTopTotal = 2131361917;
    public static final int analysisTopUsed = 2131361918;
    public static final int analysisTopVideo = 2131361919;
    public static final int analysisTopZip = 2131361920;
    /**
     * The four answer entries take consecutive values 2131361924 to 2131361927. Count, Input, Noti
     * and Title are ordered alphabetically, not by where they might appear on screen.
     */
    public static final int answerCount = 2131361924;
    public static final int answerInput = 2131361925;
    public static final int answerNoti = 2131361926;
    public static final int answerTitle = 2131361927;
    public static final int appBarLayout = 2131361930;
    public static final int appFunction = 2131361931;
    public static final int appFunctionCount = 2131361932;
    /**
     * The app menu items Backup, Delete, Info and Share sit at 2131361933 to 2131361936. Their
     * order follows the names, so the value says nothing about the position of an item in a menu.
     */
    public static final int appMenuBackup = 2131361933;
    public static final int appMenuDelete = 2131361934;
    public static final int appMenuInfo = 2131361935;
    public static final int appMenuShare = 2131361936;
    public static final int audioFunction = 2131361940;
    public static final int audioFunctionCount = 2131361941;
    /**
     * The backup, copy, deleteFile and extract groups each carry the same suffixes: Background,
     * Cancel, Header, Path, ProgressTv and ProgressValue. Within each group these suffixes hold
     * consecutive values, apart from the extra copy entries that interleave by name. For backup,
     * Background is 2131361947 and ProgressValue is 2131361952.
     */
    public static final int backupBackground = 2131361947;
    public static final int backupCancel = 2131361948;
    public static final int backupHeader = 2131361949;
    public static final int backupPath = 2131361950;
    public static final int backupProgressTv = 2131361951;
    public static final int backupProgressValue = 2131361952;
    public static final int banner_ads = 2131361953;
    public static final int baseBottomMenu = 2131361955;
    public static final int baseHeader = 2131361956;
    public static final int baseLoadingProgress = 2131361957;
    public static final int baseLoadingView = 2131361958;
    public static final int baseLoadingViewText = 2131361959;
    /**
     * The baseMenu family is one unbroken run from 2131361960 to 2131361980. Some entries pair a
     * container with Img and Text or Tv variants, such as AddToFavorite with AddToFavoriteImg and
     * AddToFavoriteText. Each variant has its own value, so the container and its parts can never
     * collide.
     */
    public static final int baseMenuAddToFavorite = 2131361960;
    public static final int baseMenuAddToFavoriteImg = 2131361961;
    public static final int baseMenuAddToFavoriteText = 2131361962;
    public static final int baseMenuAddToHomeScreen = 2131361963;
    public static final int baseMenuCopy = 2131361964;
    public static final int baseMenuCore = 2131361965;
    public static final int baseMenuDelete = 2131361966;
    public static final int baseMenuDetail = 2131361967;
    public static final int baseMenuHide = 2131361968;
    public static final int baseMenuMore = 2131361969;
    public static final int baseMenuMoreView = 2131361970;
    public static final int baseMenuMove = 2131361971;
    public static final int baseMenuMoveToSafeFolder = 2131361972;
    public static final int baseMenuOpenLocation = 2131361973;
    public static final int baseMenuOpenWith = 2131361974;
    public static final int baseMenuPinToTop = 2131361975;
    public static final int baseMenuPinToTopImg = 2131361976;
    public static final int baseMenuPinToTopTv = 2131361977;
    public static final int baseMenuRename = 2131361978;
    public static final int baseMenuShare = 2131361979;
    public static final int baseMenuZip = 2131361980;
    public static final int bigFileFunction = 2131361986;
    public static final int btn_continue = 2131361999;
    public static final int btn_later = 2131362000;
    public static final int btn_rate = 2131362001;
    /**
     * The compiler matches field names exactly, so callers must use the spellings as written here.
     * For example, cb_gird_album at 2131362009 sits beside cb_grid_video at 2131362012. Because of
     * ASCII order, the gird names do not all precede the grid one: cb_gird_video_album at
     * 2131362011 comes just before cb_grid_video.
     */
    public static final int cb_audio_list = 2131362008;
    public static final int cb_gird_album = 2131362009;
    public static final int cb_gird_photo = 2131362010;
    public static final int cb_gird_video_album = 2131362011;
    public static final int cb_grid_video = 2131362012;
    public static final int cb_list_album = 2131362013;
    public static final int cb_list_audio_album = 2131362014;
    public static final int cb_list_photo = 2131362015;
    public static final int cb_list_video = 2131362016;
    public static final int cb_list_video_album = 2131362017;
    public static final int checkAll = 2131362026;
    public static final int chooseCancel = 2131362034;
    public static final int chooseItem = 2131362035;
    public static final int chooseItemTv = 2131362036;
    public static final int chooseMenu = 2131362037;
    /**
     * The External and SdCard choices each have a container, a Size entry and a Tv entry. External
     * holds 2131362038 to 2131362040 and SdCard holds 2131362042 to 2131362044, with
     * chooseStorageHeader between them at 2131362041 because Header sorts between the two.
     */
    public static final int chooseStorageExternal = 2131362038;
    public static final int chooseStorageExternalSize = 2131362039;
    public static final int chooseStorageExternalTv = 2131362040;
    public static final int chooseStorageHeader = 2131362041;
    public static final int chooseStorageSdCard = 2131362042;
    public static final int chooseStorageSdCardSize = 2131362043;
    public static final int chooseStorageSdCardTv = 2131362044;
    public static final int chooseStorageTitle = 2131362045;
    public static final int cl_allow = 2131362049;
    public static final int cl_control = 2131362050;
    public static final int cl_root = 2131362051;
    /**
     * The clean entries fill 2131362052 to 2131362080 without a gap. The cleanChild names sort
     * after cleanCb and before cleanClickHeader because 'h' follows 'b' and precedes 'l'. This
     * gives cleanChildCb 2131362056 and cleanClickHeader 2131362061.
     */
    public static final int cleanBtn = 2131362052;
    public static final int cleanBtnNote = 2131362053;
    public static final int cleanBtnTotal = 2131362054;
    public static final int cleanCb = 2131362055;
    public static final int cleanChildCb = 2131362056;
    public static final int cleanChildImg = 2131362057;
    public static final int cleanChildInstall = 2131362058;
    public static final int cleanChildName = 2131362059;
    public static final int cleanChildTotal = 2131362060;
    public static final int cleanClickHeader = 2131362061;
    public static final int cleanExpand = 2131362062;
    public static final int cleanFunction = 2131362063;
    public static final int cleanFunctionImg = 2131362064;
    public static final int cleanFunctionNext = 2131362065;
    public static final int cleanFunctionSd = 2131362066;
    public static final int cleanFunctionStorage = 2131362067;
    public static final int cleanFunctionTv = 2131362068;
    public static final int cleanGuide = 2131362069;
    public static final int cleanGuideHeader = 2131362070;
    public static final int cleanHeaderAnim = 2131362071;
    public static final int cleanHeaderName = 2131362072;
    public static final int cleanList = 2131362073;
    public static final int cleanRecyclerViewChild = 2131362074;
    public static final int cleanTop = 2131362075;
    public static final int cleanTotal = 2131362076;
    public static final int cleanTotalDetail = 2131362077;
    public static final int cleaningGif = 2131362078;
    public static final int cleaningTv = 2131362079;
    public static final int cleaningView = 2131362080;
    /**
     * constraintOutScreenDialog entries pair with the dialogContentDialog entries below by suffix.
     * Backup, Copy, DeleteFile, Exist, Extract, Rename, Size and Sort appear in both families.
     * Choose and Unzip appear only in the constraintOutScreenDialog family, so that family has two
     * more members.
     */
    public static final int constraintOutScreen = 2131362090;
    public static final int constraintOutScreenDialog = 2131362091;
    public static final int constraintOutScreenDialogBackup = 2131362092;
    public static final int constraintOutScreenDialogChoose = 2131362093;
    public static final int constraintOutScreenDialogCopy = 2131362094;
    public static final int constraintOutScreenDialogDeleteFile = 2131362095;
    public static final int constraintOutScreenDialogExist = 2131362096;
    public static final int constraintOutScreenDialogExtract = 2131362097;
    public static final int constraintOutScreenDialogRename = 2131362098;
    public static final int constraintOutScreenDialogSize = 2131362099;
    public static final int constraintOutScreenDialogSort = 2131362100;
    public static final int constraintOutScreenDialogUnzip = 2131362101;
    /**
     * The bare container entry, at 2131362102, sorts before every containerX name because a prefix
     * comes first in ASCII order. The eleven suffixed containers follow at 2131362103 to
     * 2131362112.
     */
    public static final int container = 2131362102;
    public static final int containerAnalysis = 2131362103;
    public static final int containerDocument = 2131362104;
    public static final int containerFavourite = 2131362105;
    public static final int containerHide = 2131362106;
    public static final int containerMain = 2131362107;
    public static final int containerPass = 2131362108;
    public static final int containerRecent = 2131362109;
    public static final int containerSecure = 2131362110;
    public static final int containerStorage = 2131362111;
    public static final int containerZip = 2131362112;
    public static final int copyBackground = 2131362118;
    public static final int copyCancel = 2131362119;
    public static final int copyCreateFolder = 2131362120;
    public static final int copyHeader = 2131362121;
    public static final int copyItem = 2131362122;
    public static final int copyItemTv = 2131362123;
    public static final int copyMenu = 2131362124;
    public static final int copyParse = 2131362125;
    public static final int copyPath = 2131362126;
    public static final int copyProgressTv = 2131362127;
    public static final int copyProgressValue = 2131362128;
    public static final int coreFunctionTitle = 2131362129;
    public static final int deleteFileBackground = 2131362142;
    public static final int deleteFileCancel = 2131362143;
    public static final int deleteFileHeader = 2131362144;
    public static final int deleteFilePath = 2131362145;
    public static final int deleteFileProgressTv = 2131362146;
    public static final int deleteFileProgressValue = 2131362147;
    public static final int description = 2131362150;
    /**
     * Eight dialog content entries sit at 2131362156 to 2131362163 in the same suffix order as
     * their constraintOutScreenDialog counterparts. Code that relates the two families by
     * arithmetic cannot use a fixed offset, because the other family has extra members between
     * them.
     */
    public static final int dialogContentDialogBackup = 2131362156;
    public static final int dialogContentDialogCopy = 2131362157;
    public static final int dialogContentDialogDeleteFile = 2131362158;
    public static final int dialogContentDialogExist = 2131362159;
    public static final int dialogContentDialogExtract = 2131362160;
    public static final int dialogContentDialogRename = 2131362161;
    public static final int dialogContentDialogSize = 2131362162;
    public static final int dialogContentDialogSort = 2131362163;
    public static final int documentFunction = 2131362172;
    public static final int documentFunctionCount = 2131362173;
    public static final int documentList = 2131362174;
    public static final int downloadFunction = 2131362175;
    public static final int downloadFunctionCount = 2131362176;
    public static final int dubFileEditCb = 2131362189;
    public static final int dubFileEditDelete = 2131362190;
    public static final int dubFileEditTv = 2131362191;
    public static final int dubFileList = 2131362192;
    public static final int dubFileMenu = 2131362193;
    public static final int dubFileSmartSelect = 2131362194;
    public static final int dubFileTotalDelete = 2131362195;
    public static final int dubHeader = 2131362196;
    public static final int emptyImg = 2131362206;
    public static final int emptyView = 2131362207;
    public static final int existApplyAll = 2131362213;
    public static final int existApplyAllCb = 2131362214;
    public static final int existDetail = 2131362215;
    public static final int existHeader = 2131362216;
    /**
     * Unlike most groups, these three are spaced apart: exo_duration at 2131362230, exo_position
     * at 2131362249 and exo_progress at 2131362251. Only the listed values are defined; the
     * numbers in the gaps belong to no field here.
     */
    public static final int exo_duration = 2131362230;
    public static final int exo_position = 2131362249;
    public static final int exo_progress = 2131362251;
    public static final int extractBackground = 2131362269;
    public static final int extractCancel = 2131362270;
    public static final int extractHeader = 2131362271;
    public static final int extractPath = 2131362272;
    public static final int extractProgressTv = 2131362273;
    public static final int extractProgressValue = 2131362274;
    public static final int fastScroller = 2131362277;
    public static final int favouriteFileList = 2131362278;
    public static final int favouriteFunction = 2131362279;
    public static final int favouriteInfo = 2131362280;
    public static final int favouriteRemoveItem = 2131362281;
    /**
     * The four fileItem and fileSub entries run from 2131362282 to 2131362285. fileSubCount
     * follows fileItemPin because "fileS" sorts after "fileI".
     */
    public static final int fileItemIcon = 2131362282;
    public static final int fileItemName = 2131362283;
    public static final int fileItemPin = 2131362284;
    public static final int fileSubCount = 2131362285;
    public static final int flAction = 2131362299;
    public static final int fl_ads = 2131362300;
    public static final int fragment_app_list = 2131362304;
    public static final int fragment_copy_list = 2131362306;
    public static final int fragment_copy_refresh = 2131362307;
    public static final int fragment_storage_list = 2131362308;
    public static final int fragment_storage_path = 2131362309;
    public static final int fragment_storage_refresh = 2131362310;
    public static final int frame = 2131362311;
    public static final int frameAdsBottom = 2131362312;
    public static final int frameAdsTop = 2131362313;
    public static final int frameLayoutMain = 2131362314;
    public static final int functionLine1 = 2131362317;
    public static final int functionLine2 = 2131362318;
    public static final int groupChoose = 2131362325;
    public static final int groupHeader = 2131362326;
    public static final int groupSearch = 2131362327;
    public static final int group_duration = 2131362329;
    public static final int group_lock = 2131362330;
    public static final int group_view = 2131362331;
    public static final int guideline = 2131362334;
    public static final int header = 2131362336;
    public static final int headerDub = 2131362337;
    public static final int headerHomeSearch = 2131362338;
    public static final int headerHomeSetting = 2131362339;
    public static final int headerMode = 2131362340;
    public static final int headerMore = 2131362341;
    public static final int headerSearch = 2131362342;
    public static final int headerTileView = 2131362343;
    public static final int hiddenFileList = 2131362345;
    public static final int hiddenInfo = 2131362346;
    public static final int hideInfo = 2131362347;
    public static final int hideRemoveItem = 2131362348;
    public static final int homeRecentList = 2131362352;
    public static final int icon = 2131362356;
    public static final int imageFunction = 2131362364;
    public static final int imageFunctionCount = 2131362365;
    /**
     * imgBack, imgCancel and imgCancelSearch take 2131362366 to 2131362368. imgCancelSearch
     * follows imgCancel because a name that extends another sorts after it.
     */
    public static final int imgBack = 2131362366;
    public static final int imgCancel = 2131362367;
    public static final int imgCancelSearch = 2131362368;
    public static final int itemDocDate = 2131362375;
    public static final int itemDocEditMode = 2131362376;
    public static final int itemDocGuide = 2131362377;
    public static final int itemDocImg = 2131362378;
    public static final int itemDocName = 2131362379;
    public static final int itemDocSize = 2131362380;
    public static final int itemDubContain = 2131362381;
    public static final int itemRecentImg = 2131362382;
    public static final int itemStorageEditMode = 2131362383;
    public static final int ivIconApp = 2131362386;
    public static final int ivPhoto = 2131362387;
    /**
     * The iv_ entries are one unbroken run from 2131362388 to 2131362413. Names with an extra
     * word, such as iv_close_playlist after iv_close, take the next value after the shorter name.
     */
    public static final int iv_audio_folder = 2131362388;
    public static final int iv_audio_list = 2131362389;
    public static final int iv_back = 2131362390;
    public static final int iv_check = 2131362391;
    public static final int iv_close = 2131362392;
    public static final int iv_close_playlist = 2131362393;
    public static final int iv_display_thumb = 2131362394;
    public static final int iv_gird_photo_thumb = 2131362395;
    public static final int iv_gird_video_thumb = 2131362396;
    public static final int iv_info = 2131362397;
    public static final int iv_lock = 2131362398;
    public static final int iv_logo = 2131362399;
    public static final int iv_mute = 2131362400;
    public static final int iv_next = 2131362401;
    public static final int iv_photo_thumb = 2131362402;
    public static final int iv_play_pause = 2131362403;
    public static final int iv_playlist = 2131362404;
    public static final int iv_prev = 2131362405;
    public static final int iv_repeat = 2131362406;
    public static final int iv_rotate = 2131362407;
    public static final int iv_share = 2131362408;
    public static final int iv_thumb = 2131362409;
    public static final int iv_thumb_permission = 2131362410;
    public static final int iv_video_folder = 2131362411;
    public static final int iv_video_gird = 2131362412;
    public static final int iv_video_list = 2131362413;
    public static final int largeFileList = 2131362417;
    public static final int largerHeader = 2131362418;
    public static final int lineFavourite = 2131362426;
    public static final int lineHie = 2131362427;
    public static final int ll_action = 2131362431;
    public static final int ll_bottom = 2131362432;
    public static final int ll_top = 2131362433;
    public static final int lnInfo = 2131362434;
    public static final int lnRatePrice = 2131362435;
    public static final int mediaView = 2131362494;
    public static final int menuFavourite = 2131362497;
    public static final int menuHide = 2131362498;
    public static final int menuLine = 2131362499;
    public static final int menuSafe = 2131362500;
    public static final int moreFunction = 2131362510;
    public static final int moreView = 2131362511;
    /**
     * nativeAds at 2131362537 and native_ads at 2131362538 are adjacent but distinct. The
     * underscore forms native_ads_clean and native_banner_ads follow at 2131362539 and 2131362540.
     * A check against one of these names never matches the others.
     */
    public static final int nativeAds = 2131362537;
    public static final int native_ads = 2131362538;
    public static final int native_ads_clean = 2131362539;
    public static final int native_banner_ads = 2131362540;
    public static final int notiWater = 2131362556;
    /**
     * The notification_service entries fill 2131362560 to 2131362572 without a gap. Big and small
     * variants of the same item are not adjacent, because the order follows the full name. For
     * example, textView_filename_big is 2131362563 and textView_filename_small is 2131362564,
     * while filename_big alone is 2131362560.
     */
    public static final int notification_service_filename_big = 2131362560;
    public static final int notification_service_progressBar_big = 2131362561;
    public static final int notification_service_progressBar_small = 2131362562;
    public static final int notification_service_textView_filename_big = 2131362563;
    public static final int notification_service_textView_filename_small = 2131362564;
    public static final int notification_service_textView_timeRemaining_big = 2131362565;
    public static final int notification_service_textView_transferRate_big = 2131362566;
    public static final int notification_service_textView_written_big = 2131362567;
    public static final int notification_service_textView_written_small = 2131362568;
    public static final int notification_service_timeRemaining_big = 2131362569;
    public static final int notification_service_title_parent_small = 2131362570;
    public static final int notification_service_transferRate_big = 2131362571;
    public static final int notification_service_written_big = 2131362572;
    /**
     * orderAsc, orderAscCb, orderDec, orderDecCb and orderHeader sit at 2131362577 to 2131362581.
     * Each choice is directly followed by its Cb companion.
     */
    public static final int orderAsc = 2131362577;
    public static final int orderAscCb = 2131362578;
    public static final int orderDec = 2131362579;
    public static final int orderDecCb = 2131362580;
    public static final int orderHeader = 2131362581;
    public static final int pager_slider = 2131362586;
    public static final int passForgot = 2131362592;
    public static final int passHeader = 2131362593;
    public static final int passHeaderImg = 2131362594;
    public static final int passHeaderNoti = 2131362595;
    public static final int passHeaderPin = 2131362596;
    /**
     * passHeaderPin1 to passHeaderPin4 take consecutive values 2131362597 to 2131362600. Here
     * passHeaderPin1 plus n minus 1 does give passHeaderPinN, because no suffix reaches two
     * digits.
     */
    public static final int passHeaderPin1 = 2131362597;
    public static final int passHeaderPin2 = 2131362598;
    public static final int passHeaderPin3 = 2131362599;
    public static final int passHeaderPin4 = 2131362600;
    public static final int passHeaderTv = 2131362601;
    public static final int passPin = 2131362602;
    /**
     * The keypad values follow string order, not numeric order. passPin1 is 2131362603, passPin10
     * to passPin12 are 2131362604 to 2131362606, and passPin2 is 2131362607. So passPin1 plus 1
     * equals passPin10, not passPin2, and mapping a digit to its entry needs an explicit lookup
     * rather than an offset.
     */
    public static final int passPin1 = 2131362603;
    public static final int passPin10 = 2131362604;
    public static final int passPin11 = 2131362605;
    public static final int passPin12 = 2131362606;
    public static final int passPin2 = 2131362607;
    public static final int passPin3 = 2131362608;
    public static final int passPin4 = 2131362609;
    public static final int passPin5 = 2131362610;
    public static final int passPin6 = 2131362611;
    public static final int passPin7 = 2131362612;
    public static final int passPin8 = 2131362613;
    public static final int passPin9 = 2131362614;
    public static final int passPinNumber = 2131362615;
    public static final int path_list_ic = 2131362619;
    public static final int path_list_text = 2131362620;
    public static final int permissionDialog = 2131362623;
    public static final int permissionDialogBtn = 2131362624;
    public static final int permissionDialogDes1 = 2131362625;
    public static final int permissionDialogDes2 = 2131362626;
    public static final int permissionDialogDes3 = 2131362627;
    public static final int permissionDialogMain = 2131362628;
    public static final int permissionDialogTitle = 2131362629;
    public static final int photo_view = 2131362630;
    public static final int player_view = 2131362632;
    public static final int policyDetail = 2131362633;
    public static final int policyHeader = 2131362634;
    public static final int progressWorkoutView = 2131362642;
    public static final int progressbar = 2131362645;
    public static final int questionContainer = 2131362646;
    public static final int questionDone = 2131362647;
    public static final int questionHeader = 2131362648;
    public static final int questionHeaderTv = 2131362649;
    public static final int questionMain = 2131362650;
    public static final int questionSpinner = 2131362651;
    public static final int questionTitle = 2131362652;
    public static final int rate_out = 2131362654;
    public static final int ratingView = 2131362655;
    public static final int recentFileList = 2131362657;
    public static final int recentFunction = 2131362658;
    public static final int recentFunctionClick = 2131362659;
    public static final int recentTitle = 2131362660;
    /**
     * The rename entries take 2131362664 to 2131362669. renameEditError directly follows
     * renameEdit, and renameOke comes last because 'O' sorts after 'H'.
     */
    public static final int renameCancel = 2131362664;
    public static final int renameDelete = 2131362665;
    public static final int renameEdit = 2131362666;
    public static final int renameEditError = 2131362667;
    public static final int renameHeader = 2131362668;
    public static final int renameOke = 2131362669;
    public static final int rv_albums = 2131362680;
    public static final int rv_audio_in_folder = 2131362681;
    public static final int rv_folder_songs = 2131362682;
    public static final int rv_images = 2131362683;
    public static final int rv_photo_in_album = 2131362684;
    public static final int rv_playlist = 2131362685;
    public static final int rv_songs = 2131362686;
    public static final int rv_video_album = 2131362687;
    public static final int rv_video_in_folder = 2131362688;
    public static final int rv_videos = 2131362689;
    /**
     * The safe entries are contiguous from 2131362690 to 2131362697. The five safeAction names
     * come first, since "safeA" followed by "ction" sorts before "safeAdd".
     */
    public static final int safeActionChangePass = 2131362690;
    public static final int safeActionChangeQuestion = 2131362691;
    public static final int safeActionRefresh = 2131362692;
    public static final int safeActionSelect = 2131362693;
    public static final int safeActionSortBy = 2131362694;
    public static final int safeAdd = 2131362695;
    public static final int safeDelete = 2131362696;
    public static final int safeRemoveItem = 2131362697;
    public static final int sb_duration = 2131362701;
    public static final int scrollView = 2131362707;
    public static final int searchBox = 2131362709;
    public static final int searchDelete = 2131362710;
    public static final int secureFunction = 2131362721;
    public static final int settingHeader = 2131362727;
    public static final int settingHidden = 2131362728;
    public static final int settingHiddenDes = 2131362729;
    public static final int settingHiddenNext = 2131362730;
    public static final int settingHiddenTitle = 2131362731;
    public static final int settingHideFile = 2131362732;
    public static final int settingHideFileDes = 2131362733;
    public static final int settingHideFileTitle = 2131362734;
    public static final int settingHideFileTitleCb = 2131362735;
    public static final int settingLarge = 2131362736;
    public static final int settingLargeDes = 2131362737;
    public static final int settingLargeTitle = 2131362738;
    public static final int settingPolicy = 2131362739;
    public static final int settingPolicyImg = 2131362740;
    public static final int settingPolicyTitle = 2131362741;
    public static final int settingRate = 2131362742;
    public static final int settingRateImg = 2131362743;
    public static final int settingRateTitle = 2131362744;
    public static final int settingShare = 2131362745;
    public static final int settingShareImg = 2131362746;
    public static final int settingShareTitle = 2131362747;
    public static final int settingTitle = 2131362748;
    public static final int settingVersion = 2131362749;
    public static final int settingVersionImg = 2131362750;
    public static final int settingVersionTitle = 2131362751;
    /**
     * The size entries sort as strings, so size50 falls after size200 and its triple is split.
     * size50 is 2131362768, size500 to size500tv take 2131362769 to 2131362771, and size50Cb and
     * size50tv come after at 2131362772 and 2131362773. A group's Cb entry is not always its base
     * value plus 1.
     */
    public static final int size100 = 2131362759;
    public static final int size100Cb = 2131362760;
    public static final int size100tv = 2131362761;
    public static final int size1024 = 2131362762;
    public static final int size1024Cb = 2131362763;
    public static final int size1024tv = 2131362764;
    public static final int size200 = 2131362765;
    public static final int size200Cb = 2131362766;
    public static final int size200tv = 2131362767;
    public static final int size50 = 2131362768;
    public static final int size500 = 2131362769;
    public static final int size500Cb = 2131362770;
    public static final int size500tv = 2131362771;
    public static final int size50Cb = 2131362772;
    public static final int size50tv = 2131362773;
    public static final int sizeHeader = 2131362774;
    public static final int sortCancel = 2131362783;
    /**
     * Each sort choice is followed by its Cb entry: sortDate at 2131362784 with sortDateCb at
     * 2131362785, and likewise for Name and Size. sortLineBtn and its three variants occupy
     * 2131362787 to 2131362790 in between.
     */
    public static final int sortDate = 2131362784;
    public static final int sortDateCb = 2131362785;
    public static final int sortHeader = 2131362786;
    public static final int sortLineBtn = 2131362787;
    public static final int sortLineBtn1 = 2131362788;
    public static final int sortLineBtn2 = 2131362789;
    public static final int sortLineBtnTop = 2131362790;
    public static final int sortName = 2131362791;
    public static final int sortNameCb = 2131362792;
    public static final int sortOk = 2131362793;
    public static final int sortSize = 2131362794;
    public static final int sortSizeCb = 2131362795;
    public static final int space = 2131362797;
    /**
     * The storageFunction and storageSdFunction families carry the same six suffixes: none, Img,
     * Next, Progress, Storage and Tv. They hold 2131362825 to 2131362830 and 2131362834 to
     * 2131362839, a fixed spacing of 9 between matching members.
     */
    public static final int storageActionCreateFolder = 2131362821;
    public static final int storageActionRefresh = 2131362822;
    public static final int storageActionSelect = 2131362823;
    public static final int storageActionSortBy = 2131362824;
    public static final int storageFunction = 2131362825;
    public static final int storageFunctionImg = 2131362826;
    public static final int storageFunctionNext = 2131362827;
    public static final int storageFunctionProgress = 2131362828;
    public static final int storageFunctionStorage = 2131362829;
    public static final int storageFunctionTv = 2131362830;
    public static final int storageHome = 2131362831;
    public static final int storageHomeIc = 2131362832;
    public static final int storageModeView = 2131362833;
    public static final int storageSdFunction = 2131362834;
    public static final int storageSdFunctionImg = 2131362835;
    public static final int storageSdFunctionNext = 2131362836;
    public static final int storageSdFunctionProgress = 2131362837;
    public static final int storageSdFunctionStorage = 2131362838;
    public static final int storageSdFunctionTv = 2131362839;
    public static final int storageTitle = 2131362840;
    public static final int tabDots = 2131362847;
    /**
     * tabLayout at 2131362848 and tabs at 2131362850 are distinct values, with 2131362849 unused
     * between them. So is tabDots at 2131362847.
     */
    public static final int tabLayout = 2131362848;
    public static final int tabs = 2131362850;
    public static final int toolbar = 2131362891;
    public static final int trainingHeader = 2131362896;
    public static final int trainingHeaderValue = 2131362897;
    public static final int tvChoose = 2131362906;
    public static final int tvOpen = 2131362907;
    public static final int tvPrice = 2131362908;
    public static final int tvScreen = 2131362909;
    public static final int tvSubtitle = 2131362910;
    public static final int tvTitleAd = 2131362911;
    public static final int tv_allow = 2131362912;
    public static final int tv_artist = 2131362913;
    public static final int tv_cancel = 2131362914;
    public static final int tv_content = 2131362915;
    public static final int tv_delete = 2131362916;
    public static final int tv_display_audio_duration = 2131362917;
    public static final int tv_display_audio_name = 2131362918;
    public static final int tv_display_audio_size = 2131362919;
    public static final int tv_display_date = 2131362920;
    public static final int tv_display_name = 2131362921;
    public static final int tv_display_size = 2131362922;
    public static final int tv_display_video_duration = 2131362923;
    public static final int tv_display_video_name = 2131362924;
    public static final int tv_display_video_size = 2131362925;
    public static final int tv_duration = 2131362926;
    public static final int tv_duration_end = 2131362927;
    public static final int tv_duration_gird = 2131362928;
    public static final int tv_duration_start = 2131362929;
    public static final int tv_duration_title = 2131362930;
    public static final int tv_duration_value = 2131362931;
    public static final int tv_file_name = 2131362932;
    public static final int tv_file_title = 2131362933;
    public static final int tv_folder_audio_date = 2131362934;
    public static final int tv_folder_audio_name = 2131362935;
    public static final int tv_folder_audio_size = 2131362936;
    public static final int tv_folder_date = 2131362937;
    public static final int tv_folder_name = 2131362938;
    public static final int tv_folder_size = 2131362939;
    public static final int tv_gird_photo_album_name = 2131362940;
    public static final int tv_gird_photo_album_size = 2131362941;
    public static final int tv_gird_video_album_name = 2131362942;
    public static final int tv_gird_video_album_size = 2131362943;
    public static final int tv_info = 2131362944;
    public static final int tv_list_audio_date = 2131362945;
    public static final int tv_list_video_date = 2131362946;
    public static final int tv_location_title = 2131362947;
    public static final int tv_location_value = 2131362948;
    public static final int tv_modifier_title = 2131362949;
    public static final int tv_modifier_value = 2131362950;
    public static final int tv_name = 2131362951;
    public static final int tv_ok = 2131362952;
    public static final int tv_ok_properties = 2131362953;
    public static final int tv_photo_album_date = 2131362954;
    public static final int tv_photo_album_name = 2131362955;
    public static final int tv_photo_album_size = 2131362956;
    public static final int tv_require = 2131362957;
    public static final int tv_require_content = 2131362958;
    public static final int tv_resolution_title = 2131362959;
    public static final int tv_resolution_value = 2131362960;
    public static final int tv_share = 2131362961;
    public static final int tv_size_title = 2131362962;
    public static final int tv_size_value = 2131362963;
    public static final int tv_title = 2131362964;
    public static final int tv_title_track = 2131362965;
    public static final int tv_wallpaper = 2131362966;
    public static final int txt_content_permission = 2131362967;
    public static final int txt_title_permission = 2131362968;
    /**
     * Each unzip destination carries a container plus Img, Next, Size and Tv entries. The Here
     * group is the exception: it has unzipHereTvImg instead of an Img entry, and that name sorts
     * last in its group at 2131362987.
     */
    public static final int unzipExternal = 2131362972;
    public static final int unzipExternalImg = 2131362973;
    public static final int unzipExternalNext = 2131362974;
    public static final int unzipExternalSize = 2131362975;
    public static final int unzipExternalTv = 2131362976;
    public static final int unzipFolder = 2131362977;
    public static final int unzipFolderImg = 2131362978;
    public static final int unzipFolderNext = 2131362979;
    public static final int unzipFolderSize = 2131362980;
    public static final int unzipFolderTv = 2131362981;
    public static final int unzipHeader = 2131362982;
    public static final int unzipHere = 2131362983;
    public static final int unzipHereNext = 2131362984;
    public static final int unzipHereSize = 2131362985;
    public static final int unzipHereTv = 2131362986;
    public static final int unzipHereTvImg = 2131362987;
    public static final int unzipSdCard = 2131362988;
    public static final int unzipSdCardImg = 2131362989;
    public static final int unzipSdCardNext = 2131362990;
    public static final int unzipSdCardSize = 2131362991;
    public static final int unzipSdCardTv = 2131362992;
    public static final int unzipTitle = 2131362993;
    public static final int v_bottom = 2131363000;
    public static final int v_space = 2131363001;
    public static final int videoFunction = 2131363004;
    public static final int videoFunctionCount = 2131363005;
    /**
     * viewPager at 2131363007 and view_pager at 2131363011 are separate constants four apart, so
     * the two names cannot stand in for each other.
     */
    public static final int viewPager = 2131363007;
    public static final int viewParent = 2131363008;
    public static final int view_fake = 2131363009;
    public static final int view_pager = 2131363011;
    public static final int view_playing = 2131363012;
    public static final int view_playing_folder = 2131363013;
    public static final int waterNotiBtn = 2131363020;
    public static final int zipFileList = 2131363032;
    /**
     * The largest value in the table. Every field lies between AppBottomMenu at 2131361793 and
     * this entry at 2131363033, and no two fields share a value.
     */
    public static final int zipFunction = 2131363033;
}
