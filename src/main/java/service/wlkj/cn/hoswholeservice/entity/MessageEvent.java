package service.wlkj.cn.hoswholeservice.entity;

/**
 * EventBus event: the stored account values (name, phone, avatar) have changed.
 */
public class MessageEvent {
}
