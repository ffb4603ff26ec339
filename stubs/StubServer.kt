// A stand-in for the attendance server, not the real one: it serves the app's 11 POST calls on
// loopback, each reply computed from the request and the state loaded from stubs/seed.json.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

class StubServer(seedPath: String = "stubs/seed.json") {
    private class Refusal(val code: String, message: String, val data: Any? = null) : Exception(message)
    private class Teacher(var login_id: String = "", var password_sha512: String = "", var user_id: String = "", var name: String = "")
    private class SeedClass(var class_id: String = "", var class_name: String = "")
    private class Member(var user_id: String = "", var name: String = "", var class_id: String = "", var parent_name: String = "",
                         var parent_id: String = "", var tel_no: String = "", var rfid_no: String = "")
    /** day: days from the server's today (0 today, -1 yesterday); attend_time: "HHmm". */
    private class Record(var user_id: String = "", var day: Int = 0, var attend_type: String = "", var attend_time: String = "",
                         var resncode: String = "", var date: String = "")
    private class Seed(var insti_id: String = "", var insti_name: String = "", var teachers: List<Teacher> = listOf(),
                       var classes: List<SeedClass> = listOf(), var members: List<Member> = listOf(), var records: List<Record> = listOf())

    private val gson = Gson()
    private val seed: Seed = File(seedPath).reader(Charsets.UTF_8).use { gson.fromJson(it, Seed::class.java) }
    private val records: MutableList<Record> = seed.records.map { it.apply { date = dateOf(it.day) } }.toMutableList()
    /** user_id -> the day ("yyyyMMdd") the child was excluded from the field trip */
    private val excepts = mutableMapOf<String, String>()
    private var server: HttpServer? = null

    fun start(port: Int = 0): String {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/") { handle(it) }
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}/apiServer/mapi/v1/attend/"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val name = exchange.requestURI.path.substringAfterLast('/')
        val reply: JsonObject? = try {
            val body = exchange.requestBody.reader(Charsets.UTF_8).readText()
            val request = gson.fromJson(body, JsonObject::class.java) ?: throw Refusal(BAD, "요청 내용이 없습니다.")
            synchronized(this) { call(name, request) }
        } catch (refusal: Refusal) {
            reply(refusal.code, refusal.message!!, refusal.data)
        } catch (e: JsonParseException) {
            reply(BAD, "요청 형식이 올바르지 않습니다.")
        }
        val bytes = (if (reply == null) "{}" else gson.toJson(reply)).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (reply == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun call(name: String, request: JsonObject): JsonObject? = when (name) {
        "login" -> {
            val teacher = seed.teachers.find { it.login_id == request.text("login_id") } ?: throw Refusal("-101", "등록되지 않은 아이디입니다.")
            if (teacher.password_sha512 != request.text("password")) throw Refusal("-102", "비밀번호가 일치하지 않습니다.")
            reply(OK, "로그인 되었습니다.", loginData(teacher))
        }
        "mainRefresh" -> reply(OK, "조회 되었습니다.", loginData(teacher(request)))
        "classList" -> {
            teacher(request)
            val all = listOf(mapOf("class_id" to "", "class_name" to "전체", "insti_id" to seed.insti_id))
            reply(OK, "조회 되었습니다.", all + seed.classes.map { mapOf("class_id" to it.class_id, "class_name" to it.class_name, "insti_id" to seed.insti_id) })
        }
        "classUserList" -> {
            teacher(request)
            reply(OK, "조회 되었습니다.", classUser(request.text("class_id")))
        }
        "regUserAttendRfid" -> {
            teacher(request)
            val type = request.text("attend_type")
            if (type != "1" && type != "2") throw Refusal(BAD, "출결 구분이 올바르지 않습니다.")
            val rfid = request.text("rfid_no")
            val member = seed.members.find { it.rfid_no != "" && it.rfid_no == rfid } ?: throw Refusal("-501", "등록되지 않은 카드입니다.")
            if (has(member.user_id, type)) {
                throw Refusal("201", "이미 ${if (type == "1") "등원" else "하원"} 처리된 카드입니다.", attendData(member, type))
            }
            records += Record(member.user_id, 0, type, LocalTime.now().format(HOUR_MIN), "", dateOf(0))
            reply(OK, "${if (type == "1") "등원" else "하원"} 처리 되었습니다.", attendData(member, type))
        }
        "regUserAttend" -> {
            teacher(request)
            val member = child(request.text("class_user_id"), request.text("class_id"))
            val type = request.text("attend_type")
            val time = request.text("attend_time")
            val resncode = request.text("resncode")
            if (type !in listOf("3", "4", "5") || !time.matches(Regex("([01][0-9]|2[0-3])[0-5][0-9]"))) throw Refusal(BAD, "출결 구분 또는 시간이 올바르지 않습니다.")
            if (type == "3" && resncode !in ABSENT_REASONS) throw Refusal(BAD, "결석 사유가 올바르지 않습니다.")
            records += Record(member.user_id, 0, type, time, resncode, dateOf(0))
            reply(OK, "${TYPE_NAMES[type]} 처리 되었습니다.", attendData(member, type))
        }
        "regUserAttendAll" -> {
            teacher(request)
            val type = request.text("attend_type")
            if (type != "4" && type != "5") throw Refusal(BAD, "출결 구분이 올바르지 않습니다.")
            val ids = request.get("class_user_ids")?.takeIf { it.isJsonArray }?.asJsonArray ?: throw Refusal(BAD, "요청 항목(class_user_ids)이 없습니다.")
            val members = ids.map { child(if (it.isJsonPrimitive) it.asString else "", "") }
            val time = LocalTime.now().format(HOUR_MIN)
            // arrival for those not yet checked, departure for those who arrived and have not left
            members.filter { state(it.user_id) == if (type == "4") "" else "등원" }
                .forEach { records += Record(it.user_id, 0, type, time, request.optional("resncode"), dateOf(0)) }
            reply(OK, "일괄 ${TYPE_NAMES[type]} 처리 되었습니다.", classUser(request.text("class_id")))
        }
        "regUserAttendExcept" -> {
            teacher(request)
            val member = child(request.text("class_user_id"), request.text("class_id"))
            when (request.text("except_yn")) {
                "Y" -> excepts[member.user_id] = dateOf(0)
                "N" -> excepts.remove(member.user_id)
                else -> throw Refusal(BAD, "현장학습 제외 여부가 올바르지 않습니다.")
            }
            val data = row(member) + mapOf(
                "except_nm" to if (exceptYn(member) == "Y") "현장학습 제외" else "현장학습 대상",
                "attend_type" to (current(member.user_id).lastOrNull()?.attend_type ?: ""))
            reply(OK, "현장학습 ${if (exceptYn(member) == "Y") "제외" else "대상"} 처리 되었습니다.", data)
        }
        "rfidNoReg" -> {
            teacher(request)
            val member = child(request.text("class_user_id"), request.text("class_id"))
            val rfid = request.text("rfid_no")
            if (rfid == "") throw Refusal(BAD, "카드 번호가 없습니다.")
            seed.members.find { it.rfid_no == rfid && it !== member }?.let { throw Refusal("-601", "이미 ${it.name}에게 등록된 카드입니다.") }
            member.rfid_no = rfid
            reply(OK, "카드가 등록 되었습니다.", row(member))
        }
        "rfidNoDel" -> {
            teacher(request)
            val member = child(request.text("class_user_id"), request.text("class_id"))
            if (member.rfid_no == "" || member.rfid_no != request.text("rfid_no")) throw Refusal("-602", "${member.name}에게 등록된 카드가 아닙니다.")
            member.rfid_no = ""
            reply(OK, "카드가 삭제 되었습니다.", row(member))
        }
        "attendanceHisList" -> {
            teacher(request)
            val date = request.text("attend_dt")
            try { LocalDate.parse(date, DAY) } catch (e: DateTimeParseException) { throw Refusal(BAD, "날짜가 올바르지 않습니다.") }
            val members = members(request.text("class_id")).associateBy { it.user_id }
            val list = records.filter { it.date == date && it.user_id in members }.sortedBy { it.attend_time }.map {
                val member = members.getValue(it.user_id)
                mapOf("name" to member.name, "resncode_nm" to reasonName(it), "attenddt" to it.date, "class_id" to member.class_id,
                    "attendtype" to it.attend_type, "attendtime" to it.attend_time, "attendtype_nm" to TYPE_NAMES[it.attend_type], "resncode" to it.resncode)
            }
            if (list.isEmpty()) reply("201", "해당 날짜의 출결 내역이 없습니다.", list) else reply(OK, "조회 되었습니다.", list)
        }
        else -> null
    }

    private fun reply(code: String, message: String, data: Any? = null) = JsonObject().apply {
        addProperty("result_code", code)
        addProperty("result_msg", message)
        if (data != null) add("data", gson.toJsonTree(data))
    }

    private fun JsonObject.text(key: String): String =
        get(key)?.takeIf { it.isJsonPrimitive }?.asString ?: throw Refusal(BAD, "요청 항목($key)이 없습니다.")

    private fun JsonObject.optional(key: String): String = get(key)?.takeIf { it.isJsonPrimitive }?.asString ?: ""

    /** The logged-in teacher the request names; every call but login carries one. */
    private fun teacher(request: JsonObject): Teacher {
        val teacher = seed.teachers.find { it.login_id == request.text("login_id") && it.user_id == request.text("user_id") }
        if (teacher == null || (request.has("insti_id") && request.optional("insti_id") != seed.insti_id)) {
            throw Refusal("-100", "로그인 정보가 올바르지 않습니다. 다시 로그인해 주세요.")
        }
        return teacher
    }

    private fun child(userId: String, classId: String): Member =
        seed.members.find { it.user_id == userId && (classId == "" || it.class_id == classId) } ?: throw Refusal("-401", "해당 어린이를 찾을 수 없습니다.")

    /** All members for class_id "" (the "전체" entry of classList), else the class's. */
    private fun members(classId: String): List<Member> {
        if (classId != "" && seed.classes.none { it.class_id == classId }) throw Refusal("-402", "존재하지 않는 반입니다.")
        return seed.members.filter { classId == "" || it.class_id == classId }
    }

    private fun dateOf(offset: Int) = LocalDate.now().plusDays(offset.toLong()).format(DAY)

    /** Today's records from the last absence on: a later check-in overrides an absence. */
    private fun current(userId: String): List<Record> {
        val today = records.filter { it.user_id == userId && it.date == dateOf(0) }
        return today.drop(today.indexOfLast { it.attend_type == "3" }.coerceAtLeast(0))
    }

    private fun has(userId: String, type: String) =
        current(userId).any { it.attend_type == type || it.attend_type == if (type == "1") "4" else "5" }

    private fun state(userId: String): String {
        val arrived = has(userId, "1")
        val left = has(userId, "2")
        return when {
            arrived && left -> "등하원"
            arrived -> "등원"
            left -> "하원"
            current(userId).any { it.attend_type == "3" } -> "결석"
            else -> ""
        }
    }

    private fun exceptYn(member: Member) = if (excepts[member.user_id] == dateOf(0)) "Y" else "N"

    private fun reasonName(record: Record) =
        (if (record.attend_type == "3") ABSENT_REASONS[record.resncode] else MANUAL_REASONS[record.resncode]) ?: ""

    /** not attended: no record today; not gone home: arrived and not left. */
    private fun notAttend(members: List<Member>) = members.count { state(it.user_id) == "" }.toString()

    private fun notGoHome(members: List<Member>) = members.count { state(it.user_id) == "등원" }.toString()

    private fun loginData(teacher: Teacher) = mapOf(
        "login_id" to teacher.login_id, "not_gohome_cnt" to notGoHome(seed.members), "user_id" to teacher.user_id,
        "user_cnt" to seed.members.size.toString(), "name" to teacher.name, "insti_id" to seed.insti_id,
        "insti_name" to seed.insti_name, "not_attend_cnt" to notAttend(seed.members))

    private fun classUser(classId: String): Map<String, Any> {
        val members = members(classId)
        return mapOf("not_gohome_cnt" to notGoHome(members), "classUserList" to members.map { row(it) }, "not_attend_cnt" to notAttend(members))
    }

    private fun row(member: Member) = mapOf(
        "user_id" to member.user_id, "parent_name" to member.parent_name, "parent_id" to member.parent_id,
        "class_id" to member.class_id, "tel_no" to member.tel_no, "name" to member.name, "rfid_no" to member.rfid_no,
        "class_name" to (seed.classes.find { it.class_id == member.class_id }?.class_name ?: ""),
        "user_attnd_state_nm" to state(member.user_id), "except_yn" to exceptYn(member))

    private fun attendData(member: Member, type: String): Map<String, String> {
        val inClass = seed.members.filter { it.class_id == member.class_id }
        return row(member) - "except_yn" + mapOf("attend_type" to type,
            "not_all_attend_cnt" to notAttend(seed.members), "not_all_gohome_cnt" to notGoHome(seed.members),
            "not_attend_cnt" to notAttend(inClass), "not_gohome_cnt" to notGoHome(inClass))
    }

    companion object {
        private const val OK = "000"
        private const val BAD = "-900"
        private val DAY = DateTimeFormatter.ofPattern("yyyyMMdd")
        private val HOUR_MIN = DateTimeFormatter.ofPattern("HHmm")
        private val TYPE_NAMES = mapOf("1" to "등원", "2" to "하원", "3" to "결석", "4" to "수동 등원", "5" to "수동 하원")
        private val ABSENT_REASONS = mapOf("1" to "사고", "2" to "출산", "3" to "감염병", "4" to "미세먼지", "5" to "천재지변", "b" to "코로나19")
        private val MANUAL_REASONS = mapOf("1" to "미체크", "3" to "카드 미지참", "4" to "카드 미인식")
    }
}

/** Runs the stand-in: args = [port (default 8099), seed path (default stubs/seed.json)]. */
fun main(args: Array<String>) {
    val server = StubServer(args.getOrElse(1) { "stubs/seed.json" })
    println("attendance server stand-in: " + server.start(args.getOrNull(0)?.toInt() ?: 8099))
}
