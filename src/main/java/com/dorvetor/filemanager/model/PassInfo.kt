/*
 * Stores a PIN as a list of Ints with an optional security question and answer.
 */
package com.dorvetor.filemanager.model

data class PassInfo(
    var passPin: ArrayList<Int> = arrayListOf(),
    var securityQuestion: SecurityQuestion = SecurityQuestion.NONE,
    var securityAnswer: String = ""
) {
    /**
     * NONE is the default question, paired with an empty securityAnswer.
     */
    enum class SecurityQuestion {
        NONE, COLOR, PET, NUMBER, CITY
    }
}
