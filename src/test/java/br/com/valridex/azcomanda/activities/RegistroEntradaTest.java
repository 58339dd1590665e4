package br.com.valridex.azcomanda.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import br.com.valridex.azcomanda.AppTeste;
import br.com.valridex.azcomanda.pojo.Cliente;
import br.com.valridex.azlib.utils.MensagensCentralizadas;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Registro de Entrada a partir do menu principal, contra o servidor AZ substituto (entradas de hoje:
 * 1 Ana Souza, 3 Carla Dias e 4 Daniel Rocha, que não tem código vinculado).
 */
public class RegistroEntradaTest extends AppTeste {

    private RegistroEntradaActivity abreRegistro() throws Exception {
        cadastraCasa("azcomanda", "1234");
        AZComandaActivity menu = abre(AZComandaActivity.class);
        tecla(menu, R.id.bt_start3);
        return proxima(menu);
    }

    private static String texto(RegistroEntradaActivity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    private static ListView entradas(RegistroEntradaActivity tela) {
        return (ListView) tela.findViewById(R.id.listViewRE);
    }

    /** Toca a entrada da linha dada, confirma a venda e devolve o cliente levado à Venda ao Cliente. */
    private Cliente abreVendaDaEntrada(RegistroEntradaActivity tela, int linha) {
        ListView lista = entradas(tela);
        lista.performItemClick(lista.getAdapter().getView(linha, null, lista), linha, linha);
        espera();
        assertEquals(1, dialogosCom(tela.getString(R.string.msg_confirmacaoincluirvenda)));
        respondeDialogo(DialogInterface.BUTTON_POSITIVE);
        Intent venda = shadowOf(tela).getNextStartedActivity();
        assertEquals(VendaClienteActivity.class.getName(), venda.getComponent().getClassName());
        assertTrue(tela.isFinishing());
        return (Cliente) venda.getSerializableExtra("cliente");
    }

    @Test
    public void registraPeloCodigoEAbreAVendaDeUmaEntrada() throws Exception {
        RegistroEntradaActivity tela = abreRegistro();
        assertEquals("3", texto(tela, R.id.vlTotal));
        assertEquals(3, entradas(tela).getAdapter().getCount());

        digita(tela, "2");
        confirma(tela);
        assertEquals(1, dialogosCom(tela.getString(R.string.msg_incluirregistrocliente)));
        respondeDialogo(DialogInterface.BUTTON_POSITIVE);
        assertEquals("4", texto(tela, R.id.vlTotal));
        ListView lista = entradas(tela);
        TextView linha = lista.getAdapter().getView(3, null, lista).findViewById(R.id.clienteregent);
        assertEquals("Cliente: 2 - Bruno Lima", linha.getText().toString());

        Cliente ana = abreVendaDaEntrada(tela, 0);
        assertEquals(1, ana.getCodigo());
        Robolectric.buildActivity(VendaClienteActivity.class, new Intent().putExtra("cliente", ana)).setup();
        espera();
        assertEquals("101 - Ana Souza", VendaClienteActivity.edtCliente.getText().toString());
    }

    /** Uma entrada sem código vinculado abre a venda pelo código do cliente. */
    @Test
    public void entradaSemCodigoVinculadoAbreAVenda() throws Exception {
        RegistroEntradaActivity tela = abreRegistro();
        ListView lista = entradas(tela);
        TextView vinculado = lista.getAdapter().getView(2, null, lista).findViewById(R.id.codvinculadoregent);
        assertEquals("-Código vinculado: ", vinculado.getText().toString());
        assertEquals(4, abreVendaDaEntrada(tela, 2).getCodigo());
    }

    /** Quem já entrou hoje, com ou sem código vinculado, recebe o aviso e não é registrado de novo; um código sem cliente, o de não localizado. */
    @Test
    public void clienteQueJaEntrouRecebeOAviso() throws Exception {
        RegistroEntradaActivity tela = abreRegistro();
        String aviso = tela.getString(R.string.msg_clientecomregistroentrada);
        String pergunta = tela.getString(R.string.msg_incluirregistrocliente);
        digita(tela, "1");
        confirma(tela);
        assertEquals(1, dialogosCom(aviso));
        respondeDialogo(DialogInterface.BUTTON_POSITIVE);
        digita(tela, "4");
        confirma(tela);
        assertEquals(2, dialogosCom(aviso));
        assertEquals(0, dialogosCom(pergunta));
        respondeDialogo(DialogInterface.BUTTON_POSITIVE);
        digita(tela, "99");
        confirma(tela);
        assertEquals(1, dialogosCom(MensagensCentralizadas.msg_clientenaolocalizado));
    }

    /** O cliente escolhido na lista é registrado com uma só confirmação. */
    @Test
    public void escolhidoNaListaPedeUmaConfirmacao() throws Exception {
        usaDados("parametro|BLOQUEIA_CLIENTE_S_REG_ENTR|0");
        RegistroEntradaActivity tela = abreRegistro();
        digita(tela, "eli");
        confirma(tela);
        Activity escolha = proxima(tela);
        ListView lista = (ListView) escolha.findViewById(R.id.lista);
        assertEquals(1, lista.getAdapter().getCount());
        lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
        espera();
        assertEquals("5 - Elisa Mota", RegistroEntradaActivity.edtCliente.getText().toString());

        confirma(tela);
        assertEquals(1, dialogosCom(tela.getString(R.string.msg_incluirregistrocliente)));
        respondeDialogo(DialogInterface.BUTTON_POSITIVE);
        assertEquals("4", texto(tela, R.id.vlTotal));
    }
}
