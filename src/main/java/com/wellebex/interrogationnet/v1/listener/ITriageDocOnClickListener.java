/*
 * One-method callback taking a triage doctor entity plus a Long time value.
 */
package com.wellebex.interrogationnet.v1.listener;

import com.wellebex.multimedia.entity.im.TriageDoctorEntity;

public interface ITriageDocOnClickListener {
    public void onClick(TriageDoctorEntity docInfo, Long currentTime);
}
