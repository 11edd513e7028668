package app.ads.parse;

import app.result.BaseResult;
import player.state.ControllerHost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 命令解析基类，提供播放器引用并声明抽象解析方法
 */
public abstract class CommandParser {

  /**
   * This stays null until setPlayer is called, and results built before then receive a null
   * player.
   */
  protected ControllerHost player;

  /**
   * 根据事件类型与数据构建对应返回
   *
   * @param eventType 事件枚举
   * @param data      事件载荷
   * @return 解析结果
   * @throws JSONException 解析异常
   */
  public abstract BaseResult createAction(Enum eventType, JSONObject data) throws JSONException;

  /**
   * 设置播放器引用
   *
   * @param player 播放器
   */
  public final void setPlayer(ControllerHost player) {
    // This method is final so subclasses cannot change how the player reference is stored.
    this.player = player;
  }
}
