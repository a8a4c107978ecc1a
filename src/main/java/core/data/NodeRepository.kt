/*
 * Holds the one NodeQuery and one LinesRequest, so every caller shares the line cache in
 * LinesRequest.
 */
package core.data

import core.data.request.LinesRequest
import core.data.request.NodeQuery

class NodeRepository private constructor() {
    private val nodeQuery = NodeQuery()
    private val linesRequest = LinesRequest()

    fun nodeQuery(): NodeQuery = nodeQuery

    fun linesRequest(): LinesRequest = linesRequest

    companion object {
        private val INSTANCE = NodeRepository()

        @JvmStatic
        fun instance(): NodeRepository = INSTANCE
    }
}
