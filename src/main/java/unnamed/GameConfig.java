/*
 * Constant tables of key codes, frame skips, layout rectangles, effect names, and help and credit
 * text; each single-value constant picks row or entry 0 of its table.
 */
package unnamed;

public interface GameConfig
{
  /**
   * Left and right soft key codes; row 0 supplies leftSoftKey and rightSoftKey, which startApp passes
   * to GameCore.
   */
  public static final short[][] softKeys =
          {
                  {-6, -7}, 
                  {-6, -7}, 
                  {-21, -22}, 
                  {-21, -22},
                  {-21, -22}, 
                  {-21, -22},
                  {-7, -6},
                  {-6, -7},
          };
  public static final short leftSoftKey = softKeys[0][0];
  public static final short rightSoftKey = softKeys[0][1];
  /**
   * frameSkip takes entry 0, so it is 1; choosing another rate means changing that index.
   */
  public static final short[] frameSkips = {1, 6, 12};
  public static final short frameSkip = frameSkips[0];
  public static final short[][] layoutTable =
          {
                  {0, 300, 33, 320}, 
                  {216, 309, 240, 320}, 
                  {0, 0, 33, 20},
                  {216, 0, 240, 11}, 
          };
  /**
   * Rows follow the w1 to w3 prefix and columns the lv1 to lv3 suffix, so effectNames[1][2] is
   * eff_w2_lv3.
   */
  public static final String[][] effectNames =
          {
                  {"eff_w1_lv1", "eff_w1_lv2", "eff_w1_lv3"},
                  {"eff_w2_lv1", "eff_w2_lv2", "eff_w2_lv3"}, 
                  {"eff_w3_lv1", "eff_w3_lv2", "eff_w3_lv3"}, 
          };
  /**
   * Parallel to textSize; both have two entries.
   */
  public static final short[] boxPosition =
          {
                  162, 
                  240, 
          };
  public static final short[] textSize =
          {
                  170, 
                  160, 
          };
  /**
   * Entries alternate between a label and its value, so every even index is a label and the next
   * index holds its value.
   */
  public static final String[] credits =
          {
                  "游戏名称：", "  ", "发行商", "星辰网络", 
                  "提供商：", "远山工作室", 
                  "客服电话：", "000-00000000", 
                  "客服信箱：", "service@publisher.example", 
                  "公司网站：", "www.publisher.example",
          };

  /**
   * The first entry is a heading; each later entry is one control line.
   */
  public static final String[] helpLines =
          {
                  "操作说明：", "数字9:切换武器",
                  "中间键/5:攻击/确定", "上/2:跳跃", "左/4:往左走",
                  "右/6:往右走", "左软键 :系统选单",
                  "右软键 :返回/使用绝招", "此游戏无声音",
          };
}
