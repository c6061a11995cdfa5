/*
 * One question and its answer, shown together in a single list row.
 */
package com.renladex.keralaglimpses.ui.faq

data class FaqData(
    var question: String,
    var answer: String
)
