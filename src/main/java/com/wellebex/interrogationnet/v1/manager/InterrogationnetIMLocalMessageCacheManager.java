/*
 * Turns an incoming chat message object into an IMMessageResDB record keyed by its message id,
 * holding the message type name, its time and a read flag. It then hands that record to
 * InterrogationnetIMMessageManager to be stored. Audio messages are written on every call, so a
 * stored audio record's read flag follows the entity. Text, picture, prescription and scheduling
 * messages are written only the first time their id is seen, and they are always stored as read.
 * Objects of any other type are ignored.
 */
package com.wellebex.interrogationnet.v1.manager;

import com.wellebex.bridge.entity.db.IMMessageResDB;
import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.entity.im.PrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.SchedulingMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;

public class InterrogationnetIMLocalMessageCacheManager {

    public static void saveOrUpdataIMMessageInLocal(Object msgInfo) {
        // There is no existence check here because saveOrUpdateIMMessage updates the stored row
        // when the id is already known, so repeated calls keep the audio read state current.
        if (msgInfo instanceof MultimediaChatAudioEntity) {
            MultimediaChatAudioEntity audioEntity = (MultimediaChatAudioEntity) msgInfo;
            IMMessageResDB messageInfo = new IMMessageResDB(audioEntity.getMsgId(),
                    MessageDetailType.AUDIO.name(), audioEntity.getTime(), audioEntity.isRead());
            InterrogationnetIMMessageManager.saveOrUpdateIMMessage(messageInfo);
        } else if (msgInfo instanceof MultimediaChatTextEntity) {
            MultimediaChatTextEntity textEntity = (MultimediaChatTextEntity) msgInfo;
            // Guarding with isMessageExsit makes this branch insert-only: a record already stored
            // for this id is left untouched, including its read flag.
            if (!InterrogationnetIMMessageManager.isMessageExsit(textEntity.getMsgId())) {
                IMMessageResDB messageInfo = new IMMessageResDB(textEntity.getMsgId(),
                        MessageDetailType.TEXT.name(), textEntity.getTime(), true);
                InterrogationnetIMMessageManager.saveOrUpdateIMMessage(messageInfo);
            }
        } else if (msgInfo instanceof MultimediaChatPicEntity) {
            MultimediaChatPicEntity picEntity = (MultimediaChatPicEntity) msgInfo;
            if (!InterrogationnetIMMessageManager.isMessageExsit(picEntity.getMsgId())) {
                IMMessageResDB messageInfo = new IMMessageResDB(picEntity.getMsgId(),
                        MessageDetailType.PIC.name(), picEntity.getTime(), true);
                InterrogationnetIMMessageManager.saveOrUpdateIMMessage(messageInfo);
            }
        } else if (msgInfo instanceof PrescriptionMessageEntity) {
            PrescriptionMessageEntity prescriptionEntity = (PrescriptionMessageEntity) msgInfo;
            if (!InterrogationnetIMMessageManager.isMessageExsit(prescriptionEntity.getMsgId())) {
                IMMessageResDB messageInfo = new IMMessageResDB(prescriptionEntity.getMsgId(),
                        MessageDetailType.PRESRIPTION.name(), prescriptionEntity.getTime(), true);
                InterrogationnetIMMessageManager.saveOrUpdateIMMessage(messageInfo);
            }
        } else if (msgInfo instanceof SchedulingMessageEntity) {
            SchedulingMessageEntity schedulingEntity = (SchedulingMessageEntity) msgInfo;
            if (!InterrogationnetIMMessageManager.isMessageExsit(schedulingEntity.getMsgId())) {
                IMMessageResDB messageInfo = new IMMessageResDB(schedulingEntity.getMsgId(),
                        MessageDetailType.SCHEDULE.name(), schedulingEntity.getTime(), true);
                InterrogationnetIMMessageManager.saveOrUpdateIMMessage(messageInfo);
            }
        }
    }

}
