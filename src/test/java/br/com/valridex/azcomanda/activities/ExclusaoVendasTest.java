package br.com.valridex.azcomanda.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.valridex.azcomanda.AppTeste;
import br.com.valridex.azlib.utils.FormatarMoedas;
import br.com.valridex.azlib.utils.MensagensCentralizadas;

import org.junit.Test;

/**
 * Exclusão de Vendas a partir do menu principal, digitada no teclado da tela, contra o servidor AZ
 * substituto (itens de hoje de Ana Souza com Márcia Alves, senha 1111).
 */
public class ExclusaoVendasTest extends AppTeste {

    private ExclusaoVendasActivity abreExclusao() throws Exception {
        cadastraCasa("azcomanda", "1234");
        AZComandaActivity menu = abre(AZComandaActivity.class);
        tecla(menu, R.id.bt_start6);
        return proxima(menu);
    }

    private void campo(Activity tela, String texto) {
        digita(tela, texto);
        confirma(tela);
    }

    private static ListView itens(ExclusaoVendasActivity tela) {
        return (ListView) tela.findViewById(R.id.listViewEx);
    }

    private static String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    private void escolhe(Activity tela, int posicao) throws Exception {
        Activity escolha = proxima(tela);
        ListView lista = (ListView) escolha.findViewById(R.id.lista);
        lista.performItemClick(lista.getAdapter().getView(posicao, null, lista), posicao, posicao);
        espera();
    }

    @Test
    public void excluiUmItemComASenhaDoProfissional() throws Exception {
        ExclusaoVendasActivity tela = abreExclusao();
        campo(tela, "1");
        assertEquals("1 - Ana Souza", ExclusaoVendasActivity.edClienteEx.getText().toString());
        campo(tela, "1");
        assertEquals("1 - Márcia Alves", ExclusaoVendasActivity.edProfissionalEx.getText().toString());
        campo(tela, "1111");
        ListView lista = itens(tela);
        assertEquals(2, lista.getAdapter().getCount());
        View linha = lista.getAdapter().getView(1, null, lista);
        assertEquals("3 - Esmalte Vermelho", texto(linha, R.id.itemex));

        lista.performItemClick(linha, 1, 1);
        espera();
        assertEquals(1, dialogosCom(tela.getString(R.string.msg_confirmacaoexcluir)));
        respondeDialogo(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, dialogosCom(tela.getString(R.string.msg_exclusao)));
        lista = itens(tela);
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("1 - Corte Feminino", texto(lista.getAdapter().getView(0, null, lista), R.id.itemex));
    }

    /** Um código sem cliente recebe o aviso de não localizado; uma senha errada não mostra os itens. */
    @Test
    public void clienteNaoLocalizadoESenhaErradaNaoMostramOsItens() throws Exception {
        ExclusaoVendasActivity tela = abreExclusao();
        campo(tela, "98");
        assertEquals(1, dialogosCom(MensagensCentralizadas.msg_clientenaolocalizado));
        campo(tela, "1");
        campo(tela, "1");
        campo(tela, "2222");
        assertEquals(1, dialogosCom("Senha digitada inválida"));
        assertNull(itens(tela).getAdapter());
    }

    /**
     * Pelas listas de escolha, com um profissional sem senha; a linha mostra a data do servidor
     * (MM/dd/yyyy) como dd/MM/yyyy, a quantidade, o valor unitário (total / quantidade) e o total.
     */
    @Test
    public void pelasListasALinhaMostraDataQuantidadeEValores() throws Exception {
        usaDados("item|05/03/2026 10:20:30|3|2|0|Produto|1|0|3|105.00");
        ExclusaoVendasActivity tela = abreExclusao();
        campo(tela, "car");
        escolhe(tela, 0);
        assertEquals("3 - Carla Dias", ExclusaoVendasActivity.edClienteEx.getText().toString());
        campo(tela, "pau");
        escolhe(tela, 0);
        assertEquals("2 - Paulo Nunes", ExclusaoVendasActivity.edProfissionalEx.getText().toString());
        confirma(tela);

        ListView lista = itens(tela);
        assertEquals(2, lista.getAdapter().getCount());
        View linha = lista.getAdapter().getView(1, null, lista);
        FormatarMoedas fm = new FormatarMoedas();
        assertEquals("-Data/Hora: 05/03/2026 10:20:30", texto(linha, R.id.datahoraex));
        assertEquals("-Quantidade: 3.0", texto(linha, R.id.quantidadeex));
        assertEquals("-Valor Unitário: " + fm.formataMoeda(35), texto(linha, R.id.valorex));
        assertEquals("-Valor Total:" + fm.formataMoeda(105), texto(linha, R.id.valortotalex));
    }
}
