/*
 * Thin wrappers that pass model loading, text generation and chat calls to LlamaBridge, turning
 * each numeric limit into a base-10 string; chat and chatJson also strip reasoning text from the
 * bridge output through clean.
 */
package uts.sdk.modules.ybzLlama

import com.synemex.llama.LlamaBridge
import io.dcloud.uts.toString

// 导出函数由 UniUTSMethodRegister 注册；用 handle 字串区分多个模型句柄，数值参数按十进制字串传给 LlamaBridge。

fun loadModel(modelPath: String, nCtx: Number = 512, nThreads: Number = 4): String
{
	return LlamaBridge.init(modelPath, nCtx.toString(10), nThreads.toString(10))
}

fun freeModel(handle: String): Unit
{
	LlamaBridge.free(handle)
}

fun generate(handle: String, prompt: String, maxTokens: Number = 64): String
{
	return LlamaBridge.generate(handle, prompt, maxTokens.toString(10))
}

// 聊天：不带 grammar 约束；返回前去掉最后一个 </think> 及其之前的内容
fun chat(handle: String, system: String, user: String, maxTokens: Number = 128): String
{
	// The empty grammar string is the only difference between this call and the one in chatJson.
	return clean(LlamaBridge.chat(handle, system, user, "", maxTokens.toString(10)))
}

// 结构化抽取：按 grammar 约束输出，结果同样经 clean 处理
fun chatJson(handle: String, system: String, user: String, grammar: String, maxTokens: Number = 192): String
{
	return clean(LlamaBridge.chat(handle, system, user, grammar, maxTokens.toString(10)))
}

fun lastError(): String
{
	return LlamaBridge.lastError()
}

fun clean(raw: String): String
{
	// For "a</think> hi " lastIndexOf gives 1, substring(9) leaves " hi ", and trim returns "hi";
	// text without the tag is only trimmed.
	val i = raw.lastIndexOf("</think>")
	// 8 为 "</think>" 的长度
	val body = if (i >= 0) raw.substring(i + 8) else raw
	return body.trim()
}
