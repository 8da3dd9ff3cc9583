/*
 * Holds the game's Chinese user-interface text as public static fields that other classes read
 * directly: menu labels, prompts, help and tutorial lines, and hero, map and difficulty names. The
 * fields are not final, so any code can replace a string at runtime, and every reader then sees
 * the new text.
 */
package game;

public final class TextResources {
	public static String yes = "是";

	public static String no = "否";

	public static String back = "返回";

	public static String continueGame = "继续";

	public static String soundPrompt = "是否开启声音";

	public static String optionsTitle = "选 项 设 置";

	public static String sound = "声音";

	/**
	 * Indexed by OptionScreen's soundIndex: entry 0 means on and entry 1 means off. That is why
	 * the index is 0 when sound is enabled, and the order here must stay as it is.
	 */
	public static String[] onOff = {
		"开",
		"关"
	};

	/**
	 * SplashScreen takes only this array's length for its menu rows and skips row 0, the continue
	 * item, when no player exists. Changing the count changes how many sheet entries it draws.
	 */
	public static String[] mainMenuItems = {
		"继 续 游 戏",
		"新 的 游 戏",
		"选 项 设 置",
		"帮 助 说 明",
		"关  于",
		"退 出 游 戏"
	};

	public static String[] gameMenuItems = {
		"回 到 游 戏",
		"返 回 地 图",
		"选 项 设 置",
		"帮 助 说 明",
		"回 主 菜 单"
	};

	public static String returnMapPrompt = "返回地图吗？";

	public static String mainMenuPrompt = "回到主菜单吗？";

	public static String pauseTitle = "暂 停 游 戏";

	/**
	 * The key list follows the numeric keypad: 2, 4, 6 and 8 move, 5 fires the special skill, 3
	 * uses an item, the right soft key confirms and the left soft key pauses or cancels.
	 */
	public static String[] helpLines = {
		"攻略技巧:",
		"每张地图通关之后就可以挑战更高难度，获取金钱与经验也会相应的增加。",
		"时刻注意自己的装备，善用消耗性道具，会有意想不到的收获哦~",
		"",
		"按键说明：",
		"2,4,6,8: 方向键",
		"5:必杀技",
		"3:道具",
		"右软键:确认",
		"左软键:游戏暂停,取消"
	};

	/**
	 * These repeat the two tip lines near the start of helpLines, so an edit to one set should be
	 * copied to the other.
	 */
	public static String[] introTips = {
		"每张地图通关之后就可以挑战更高难度，获取金钱与经验也会相应的增加。",
		"时刻注意自己的装备，善用消耗性道具，会有意想不到的收获哦~"
	};

	public static String[] contactLines = {
		"发行商：示例游戏公司",
		"客服电话：000-0000-0000 ",
		"客服网址：www.publisher.example",
		"客服邮箱：support@publisher.example"
	};

	public static String noItems = "没有道具";

	public static String[] heroNames = {
		"诺拉德",
		"雷姆",
		"凯蒂尔"
	};

	public static String[] heroDescriptions = {
		"强大的战士型角色，近身能力强。",
		"大范围攻击，吸收道具判定区域大。",
		"多变的攻击模式，伤害判定区域小。"
	};

	public static String[] mapNames = {
		"勇者的家",
		"神秘商店",
		"英雄祭坛",
		"呀卖呆",
		"生命之泉",
		"幽冥之路",
		"雷霆山巅",
		"熔岩山谷",
		"天国之扉",
		"悬空城"
	};

	public static String[] pointDescriptions = {
		"可以查看角色信息，改变装备和使用物品。",
		"可以购买消耗品、装备和升级物品。",
		"选择英雄或者召唤新的英雄。",
		"",
		"游戏商城，购买各种强大的道具。",
		"推荐等级：1~4",
		"推荐等级：2~5",
		"推荐等级：4~8",
		"推荐等级：6~10"
	};

	public static String[] difficultyNames = {
		"简单",
		"普通",
		"困难"
	};

	public static String[] storyLines = {
		"欢迎来到玛娜大陆。",
		"按上下左右就可以在大陆的各种设施间自由移动。",
		"首先到下面的商店去买一些装备吧！"
	};

	public static String[] shopLines = {
		"欢迎第一次来到商店。",
		"这里出售各种升级物品、装备和药水。",
		"现在用身上的钱升级一下自己的武器吧，它是商品列表中的倒数第二个。",
		"按住方向键不松开就可以快速滚动商品列表。"
	};

	public static String[] upgradeLines = {
		"购买了武器升级道具后，您的攻击力得到了提升。",
		"现在赶快到勇者的家确认一下吧！"
	};

	public static String[] homeLines = {
		"勇者的家可以查看角色当前的状态，",
		"当前角色的各种能力值都在这里详细的显示着。",
		"同时在勇者的家可以装备一些道具，以备战斗中的不时之需。"
	};

	public static String[] useItemTip = {
		"按3可以使用道具。有的道具只能使用一次，有的道具在战斗中可以使用若干次。现在就请使用道具，把生命值补满吧。"
	};

	public static String[] skillTip = {
		"按5可以使用必杀技，必杀技可以立即消除敌人的子弹。"
	};

	public static String[] endingText = {
		"穿过了层层云路，展现在你面前的是一座天城，要继续前进吗？"
	};

	public static String resume = "续关";

	public static String giveUp = "放弃";

	public static String experience = "经验";

	public static String levelUp = "升级！";

	public static String money = "金钱";

	public static String canEnter = "可以进入";

	public static String levelReached = "级了。";

	public static String gateOpened = "可以进入天国之扉了。";

	public static String enter = "进入";

	public static String backToMenu = "回主菜单";

	public static String chooseDifficulty = "请选择难度:";

	public static String chooseOrBuyHero = "选择或者购买角色";

	public static String chooseStartHero = "请选择您开始的角色";
}
