package com.welvitro.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.widget.ListView;

import br.com.valridex.azcomanda.AppTeste;
import br.com.valridex.azcomanda.activities.AZComandaActivity;
import br.com.valridex.azcomanda.activities.ListaProfissionaisActivity;
import br.com.valridex.azcomanda.activities.R;
import br.com.valridex.azcomanda.activities.VendaClienteActivity;

import com.welvitro.androidagent.service.ControllerService;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * A recording of a sale as a user makes it on the app's screens, started and stopped by the
 * controller stand-in with mode_manage and decoded from the "<rec>" reply.
 */
public class RecordingSessionTest extends AppTeste {

	/** A name-mapping patch with no variables, no templates and an empty root item. */
	static String emptyMapping() {
		ByteBuffer patch = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
		patch.putInt(0).putInt(0).putInt(1);
		patch.put(new byte[16]).putInt(0).putInt(0).putInt(4).put("Apps".getBytes(ControllerService.UTF16));
		patch.putInt(0).putInt(0).putInt(0).putInt(0);
		return Base64.encodeToString(patch.array(), 0, patch.position(), Base64.NO_WRAP);
	}

	/**
	 * The decoded recording without the name mapping and the header: each action on an object as
	 * "[set ]name(params) on <name of its object>", plain events, touches and "end".
	 */
	static List<String> actions(byte[] reply) {
		List<String> actions = new ArrayList<String>();
		for (String line : ControllerService.decodeRecording(reply))
			if (!line.startsWith("item ") && !line.startsWith("start "))
				actions.add(line.replaceAll(" #-?\\d+ @ .*/([^/(]*)\\([^/]*$", " on $1"));
		return actions;
	}

	@Test
	public void recordsASaleMadeWithTheKeypadAndTheProfessionalPicker() throws Exception {
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		AgentTestBase agent = new AgentTestBase() {
		};
		agent.bindController();
		cadastraCasa("azcomanda", "1234");
		AZComandaActivity menu = abre(AZComandaActivity.class);
		assertTrue(agent.controller.awaitConnected(5000));
		assertEquals("<OBJ_ANSWER><0><answer><value type=\"boolean\">true</value></answer>",
				agent.call(AgentTestBase.command("mode_manage", "int", "0", "[C", emptyMapping())));

		tecla(menu, R.id.bt_start1);
		VendaClienteActivity venda = proxima(menu);
		digita(venda, "101");
		confirma(venda);
		digita(venda, "pa");
		confirma(venda);
		ListaProfissionaisActivity lista = proxima(venda);
		ListView itens = (ListView) lista.findViewById(R.id.lista);
		itens.performItemClick(itens.getChildAt(0), 0, 0);
		espera();
		shadowOf(venda).receiveResult(lista.getIntent(), Activity.RESULT_OK, null);
		espera();

		int stop = agent.controller.sendCommand(AgentTestBase.command("mode_manage", "int", "3"));
		assertEquals(Arrays.asList("TouchButton() on Button_bt_start1",
				"TouchButton() on Button_bt_1", "SetText(\"1\") on EditText_edtCliente_L",
				"TouchButton() on Button_bt_0", "SetText(\"10\") on EditText_edtCliente_L",
				"TouchButton() on Button_bt_1", "SetText(\"101\") on EditText_edtCliente_L",
				"TouchButton() on Button_bt_confirma", "TouchButton() on Button_bt_letras",
				"TouchButton() on Button_NO_ID", "SetText(\"P\") on EditText_edtProfissional_L",
				"TouchButton() on Button_NO_ID", "SetText(\"PA\") on EditText_edtProfissional_L",
				"TouchButton() on Button_bt_confirma", "TouchItem(0) on ListView_lista",
				"SetText(\"2 - Paulo Nunes\") on EditText_edtProfissional_L", "end"),
				actions(agent.controller.awaitReply(stop, 10000)));
	}
}
