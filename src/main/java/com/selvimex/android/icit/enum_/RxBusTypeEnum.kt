package com.selvimex.android.icit.enum_

/**
 * 파라미터
 * PERMISSION : 권한 체크
 * INTRO_TO_MAIN : 인트로 > 메인 이동
 * CLASS_SEARCH_ON_CHILD_SHOW : 클래스 서치
 **/
enum class RxBusTypeEnum {
    PERMISSION,
    INTRO_TO_MAIN,
    CLASS_SEARCH_ON_CHILD_SHOW,
    MANUAL_CHILD_SHOW,      // 수기 처리
    /**
     * Event types sent over the Rx bus, each naming the screen action a subscriber should run.
     */
    ABSENT_CHILD_SHOW,
    LEARNING_CHILD_SHOW,
    LEARNED_CHILD,
    CARD_DEL_ALERT_SHOW,
    CARD_REG_ALERT_SHOW,
    CARD_REG_REFRSH,
    LOGOUT
}
