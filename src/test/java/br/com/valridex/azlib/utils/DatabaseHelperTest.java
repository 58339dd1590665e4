package br.com.valridex.azlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.valridex.azlib.activities.AppAZLib;
import br.com.valridex.azlib.pojo.Casa;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The `casas` table as the app reaches it: through the Application's DatabaseHelper on azcomanda.db.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private DatabaseHelper db;

    @Before
    public void abreBanco() {
        db = ((AppAZLib) RuntimeEnvironment.getApplication()).getDatabaseHelper();
    }

    private static Casa casa(String login, String senha, String ip, int porta) {
        Casa casa = new Casa();
        casa.setLogin(login);
        casa.setSenha(senha);
        casa.setIp(ip);
        casa.setPorta(porta);
        return casa;
    }

    /** What azcomanda's settings screen does: insert the first time, update after, delete. */
    @Test
    public void inserirListarAtualizarExcluir() {
        assertTrue(db.listarTodasCasas().isEmpty());

        long id = db.inserirCasas(casa("joao", "123", "127.0.0.1", 5000));

        List<Casa> casas = db.listarTodasCasas();
        assertEquals(1, casas.size());
        Casa salva = casas.get(0);
        assertEquals(id, salva.getId());
        assertEquals("Acme", salva.getDescricao());
        assertEquals("joao", salva.getLogin());
        assertEquals("123", salva.getSenha());
        assertEquals("127.0.0.1", salva.getIp());
        assertEquals(5000, salva.getPorta());

        Casa alterada = casa("maria", "456", "10.0.0.2", 6000);
        alterada.setId(id);
        assertEquals(1, db.atualizarCasa(alterada));
        salva = db.getCasaById(id);
        assertEquals("maria", salva.getLogin());
        assertEquals("456", salva.getSenha());
        assertEquals("10.0.0.2", salva.getIp());
        assertEquals(6000, salva.getPorta());
        assertEquals(1, db.listarTodasCasas().size());

        assertEquals(1, db.excluirCasa(salva));
        assertTrue(db.listarTodasCasas().isEmpty());
        assertNull(db.getCasaById(id));
        // Updating or deleting a house that is gone changes nothing.
        assertEquals(0, db.atualizarCasa(alterada));
        assertEquals(0, db.excluirCasa(alterada));
    }

    /** What azlib's settings screens do: add, list by description, read one, change it. */
    @Test
    public void adicionarListarPorDescricaoEAlterar() {
        Casa centro = casa("ana", "1", "10.0.0.1", 5000);
        centro.setDescricao("Salão Centro");
        centro.setiIdEmpresa(3);
        Casa bairro = casa("bia", "2", "10.0.0.2", 5001);
        bairro.setDescricao("Salão Bairro");
        db.adicionarCasa(centro);
        db.adicionarCasa(bairro);

        List<Casa> casas = db.getListaCasas();
        assertEquals(2, casas.size());
        assertEquals("Salão Bairro", casas.get(0).getDescricao());
        assertEquals("Salão Centro", casas.get(1).getDescricao());

        Casa lida = db.getCasa((int) casas.get(1).getId());
        assertEquals("ana", lida.getLogin());
        assertEquals(5000, lida.getPorta());
        assertEquals(3, lida.getiIdEmpresa());
        assertEquals(3, db.getCasaById(lida.getId()).getiIdEmpresa());

        lida.setDescricao("Salão Avenida");
        lida.setSenha("9");
        db.alterarCasa(lida);
        Casa alterada = db.getCasa((int) lida.getId());
        assertEquals("Salão Avenida", alterada.getDescricao());
        assertEquals("9", alterada.getSenha());
        assertEquals(2, db.getListaCasas().size());
    }
}
