package br.com.valridex.azcomanda.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.Button;
import android.widget.TextView;

import br.com.valridex.azcomanda.AppTeste;
import br.com.valridex.azlib.utils.MensagensCentralizadas;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * O menu principal contra o servidor AZ substituto: o login no rodapé, os módulos que o
 * PemissaoAZComanda libera, o menu de opções e a saída pelo BACK.
 */
public class AZComandaActivityTest extends AppTeste {

    private static final int[] BOTOES = {R.id.bt_start1, R.id.bt_start2, R.id.bt_start3, R.id.bt_start4,
            R.id.bt_start5, R.id.bt_start6};
    private static final Class<?>[] TELAS = {VendaClienteActivity.class, ConsultaPrecoActivity.class,
            RegistroEntradaActivity.class, ValorGastoClienteActivity.class, VendaProfissionalActivity.class,
            ExclusaoVendasActivity.class};

    /** A tela que o botão abriu, ou null quando não abriu nenhuma. */
    private String abertaPor(AZComandaActivity menu, int botao) {
        tecla(menu, botao);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void mostraOLoginELiberaOsModulosQueOServidorPermite() {
        cadastraCasa("caixa", "4321");
        AZComandaActivity menu = abre(AZComandaActivity.class);

        assertEquals("caixa", ((Button) menu.findViewById(R.id.bt_bottom1)).getText().toString());
        assertEquals(List.of("PemissaoAZComanda"), servidor.pedidos);
        // caixa não tem Venda ao Profissional nem Exclusão de Vendas
        assertNull(abertaPor(menu, R.id.bt_start5));
        assertEquals(MensagensCentralizadas.msg_usuariosempermissao, mensagemDoDialogo());
        assertEquals(ConsultaPrecoActivity.class.getName(), abertaPor(menu, R.id.bt_start2));
    }

    private void todosOsBotoesAbremSuaTela(String login, String senha) {
        cadastraCasa(login, senha);
        AZComandaActivity menu = abre(AZComandaActivity.class);
        for (int i = 0; i < BOTOES.length; i++) {
            assertEquals(TELAS[i].getName(), abertaPor(menu, BOTOES[i]));
        }
    }

    @Test
    public void okDoServidorLiberaTodosOsModulos() {
        todosOsBotoesAbremSuaTela("azcomanda", "1234");
        assertEquals(List.of("PemissaoAZComanda"), servidor.pedidos);
    }

    @Test
    public void supervisorTemTodosOsModulosSemPerguntarAoServidor() {
        todosOsBotoesAbremSuaTela("supervisor", "9999");
        assertTrue(servidor.pedidos.isEmpty());
    }

    @Test
    public void semPermissaoDoServidorNenhumModuloAbre() {
        cadastraCasa("azcomanda", "errada");
        AZComandaActivity menu = abre(AZComandaActivity.class);
        assertEquals(MensagensCentralizadas.msg_usuariosempermissao, mensagemDoDialogo());
        for (int botao : BOTOES) {
            assertNull(abertaPor(menu, botao));
        }
    }

    @Test
    public void primeiroAcessoMenuDeOpcoesESaida() {
        AZComandaActivity menu = abre(AZComandaActivity.class);
        assertEquals("sem usuário registrado", ((Button) menu.findViewById(R.id.bt_bottom1)).getText().toString());
        // o alerta de boas-vindas leva às configurações
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView texto = d.findViewById(android.R.id.message);
            if (texto != null && texto.getText().toString().equals(MensagensCentralizadas.msg_bemvindo)) {
                ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        espera();
        assertEquals(ConfiguracoesEditarActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        Menu opcoes = ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu();
        assertTrue(opcoes.findItem(R.id.menuconfig).isVisible());
        assertFalse(opcoes.findItem(R.id.menubackup).isVisible());
        shadowOf(menu).clickMenuItem(R.id.menuconfig);
        assertEquals(ConfiguracoesEditarActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        shadowOf(menu).clickMenuItem(R.id.menusobre);
        assertTrue(mensagemDoDialogo().startsWith("AZComanda\n"));
        shadowOf(menu).clickMenuItem(R.id.menusair);
        assertTrue(shadowOf(menu).isTaskMovedToBack());

        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Deseja sair do aplicativo?", mensagemDoDialogo());
        respondeDialogo(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(menu.isFinishing());
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        respondeDialogo(DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
    }
}
