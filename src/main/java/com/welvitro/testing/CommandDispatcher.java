package com.welvitro.testing;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs what PacketHandler receives. Commands are parsed where they arrive (the main thread) and
 * run one at a time on a thread of their own, since their tasks wait for the main thread. Custom
 * packets are routed by the dispatcher id that follows the tag.
 */
public class CommandDispatcher {

	/**
	 * Dispatcher ids of the custom packets.
	 */
	public static final int PROBE_ENTRIES_DISPATCHER = 1;
	public static final int URL_RULES_DISPATCHER = 2;

	private final CommandParser parser = new CommandParser();
	private final ExecutorService commandThread = Executors.newSingleThreadExecutor();
	private Transport transport;
	private CommandRunner runner;

	/**
	 * The dispatcher made by PacketHandler becomes the agent's.
	 */
	public CommandDispatcher() {
		TestAgent.idleTrackerInstance = this;
	}

	void setTransport(Transport transport) {
		this.transport = transport;
		this.runner = new CommandRunner(transport);
	}

	/**
	 * A command that can't be parsed is answered with an Exception error under object id -1, then
	 * reported as a TestException.
	 */
	public void execute(String commandXml, final int messageId) throws TestException {
		final Command command;
		try {
			command = parser.parse(commandXml);
		} catch (Exception e) {
			answerError(e.toString(), messageId);
			throw new TestException("Command can't be parsed", e);
		}
		commandThread.execute(new Runnable() {
			@Override
			public void run() {
				runner.taskFor(command, messageId).run();
			}
		});
	}

	private void answerError(final String message, int messageId) {
		ObjAnswerTask task = new ObjAnswerTask() {
			@Override
			protected void execute() {
				answer.addStringResult(ErrorCode.Exception, message);
				signal.finish();
			}
		};
		Command none = new Command();
		none.kind = -1;
		task.prepare(transport, none, messageId);
		commandThread.execute(task);
	}

	/**
	 * Custom packets get no reply; one that can't be read is logged.
	 */
	public void dispatch(int dispatcherId, byte[] buffer, int payloadOffset, int messageId) {
		try {
			switch (dispatcherId) {
			case PROBE_ENTRIES_DISPATCHER:
				ProbeDataReader.readEntries(buffer, payloadOffset, TestAgent.probeManager);
				break;
			case URL_RULES_DISPATCHER:
				RuleParser.parseRules(buffer, payloadOffset);
				break;
			default:
				TcLog.errorFormatted(TcLog.TAG_SERVICE_CONNECTION_MANAGER, "Unknown dispatcher %d.", dispatcherId);
				break;
			}
		} catch (RuntimeException e) {
			TcLog.errorWithStack(TcLog.TAG_SERVICE_CONNECTION_MANAGER, e);
		}
	}

	/**
	 * Sends binary data, such as a recording, as the reply to messageId.
	 */
	public void send(byte[] data, int messageId) {
		transport.sendBytes(data, messageId);
	}
}
