package com.obvenia.uchida001tmhr.mealrec.ui.home

/**
 * Must match the "pictureId" key the pager adapter writes into each page's arguments.
 */
private const val ARG_PARAM1 = "pictureId"
