/*
 * Builds newline-separated request commands for client data, passes each one to the inherited
 * getDadosLoading together with CasaPadrao.getCasa(activity), and reads the XML reply. Most
 * methods follow the same path: compose the command text, buffer the reply, stop when it is empty,
 * then parse it with a matching reader and pick a result. Single-object methods return the first
 * parsed entry or null. getListaClientesDados and getListaClientesValorGasto return an empty
 * ArrayList when there is nothing, while getListaClientesRegistrados returns null instead.
 */
package br.com.valridex.azcomanda.carregadados;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import br.com.valridex.azcomanda.activities.BaseActivity;
import br.com.valridex.azcomanda.pojo.Cliente;
import br.com.valridex.azcomanda.pojo.ItemVendaCliente;
import br.com.valridex.azcomanda.pojo.RegistroEntradaBusca;
import br.com.valridex.azcomanda.pojo.ValorGastoBusca;
import br.com.valridex.azcomanda.xmlreader.XmlReaderCliente;
import br.com.valridex.azcomanda.xmlreader.XmlReaderClientesRegistrados;
import br.com.valridex.azcomanda.xmlreader.XmlReaderClientesValorGasto;
import br.com.valridex.azlib.services.CarregaDados;
import br.com.valridex.azlib.utils.CasaPadrao;

import java.util.ArrayList;
import java.util.List;

public class CarregaDadosClientes extends CarregaDados {

    /**
     * Replaced by each getClienteDados call whose reply is non-empty.
     */
    private List<Cliente> listaClientes;
    private List<RegistroEntradaBusca> listaRegistroEntrada;
    private List<ValorGastoBusca> listaValorGastoBusca;

    public CarregaDadosClientes(BaseActivity activity) {
        super(activity);
    }

    /**
     * Sends the ClienteDados command with user, password and guid on separate lines, and returns
     * the first parsed Cliente, or null when the reply is empty or holds no clients.
     */
    public Cliente getClienteDados(String usuario, String senha, String guid) {

        // For example, user u, password p and guid g give four lines: ClienteDados, u, p, g.
        String requestData = "ClienteDados\n" + usuario + "\n" + senha + "\n" + guid;

        StringBuffer xml = new StringBuffer();

        xml.append(getDadosLoading(CasaPadrao.getCasa(activity), requestData));

        // TextUtils.isEmpty is true for a zero-length buffer, so an empty reply skips parsing.
        if (TextUtils.isEmpty(xml))
            return null;

        XmlReaderCliente xmlReaderCliente = new XmlReaderCliente(xml);
        listaClientes = xmlReaderCliente.getList();

        if (listaClientes.size() > 0)
            return listaClientes.get(0);

        return null;
    }

    /**
     * Sends RegistrarEntrada with user, password and guid. The reply is not parsed, and the method
     * returns null on both paths.
     */
    public ItemVendaCliente getGravaRegistroEntrada(String usuario, String senha, String guid) {
        String requestData = "RegistrarEntrada" +
                "\n" + usuario +
                "\n" + senha +
                "\n" + guid;

        StringBuffer xml = new StringBuffer();

        xml.append(getDadosLoading(CasaPadrao.getCasa(activity), requestData));

        if (TextUtils.isEmpty(xml))
            return null;

        return null;
    }

    @NonNull
    public List<Cliente> getListaClientesDados(String usuario, String senha, String guid) {

        String requestData = "ClienteDados\n" + usuario + "\n" + senha + "\n" + guid;

        StringBuffer xml = new StringBuffer();

        xml.append(getDadosLoading(CasaPadrao.getCasa(activity), requestData));

        if (TextUtils.isEmpty(xml))
            return new ArrayList<>();

        XmlReaderCliente xmlReaderCliente = new XmlReaderCliente(xml);
        List<Cliente> clientes = xmlReaderCliente.getList();

        return clientes.size() > 0 ? clientes : new ArrayList<Cliente>();
    }

    /**
     * The request is the single line ClientesRegistrados, with no arguments. Unlike the other list
     * methods, an empty reply or an empty parse returns null here, so callers must check for null.
     */
    public List<RegistroEntradaBusca> getListaClientesRegistrados() {

        String requestData = "ClientesRegistrados";
        StringBuffer xml = new StringBuffer();

        xml.append(getDadosLoading(CasaPadrao.getCasa(activity), requestData));

        if (TextUtils.isEmpty(xml))
            return null;

        List<RegistroEntradaBusca> registrados = new XmlReaderClientesRegistrados(xml).getList();

        return registrados.size() > 0 ? registrados : null;
    }

    /**
     * Sends ItensComprados with user and password and parses the reply as spent-value rows. An
     * empty reply or an empty parse gives a new empty list.
     */
    public List<ValorGastoBusca> getListaClientesValorGasto(String usuario, String senha) {

        String requestData = "ItensComprados\n" + usuario + "\n" + senha;

        StringBuffer xml = new StringBuffer();

        xml.append(getDadosLoading(CasaPadrao.getCasa(activity), requestData));


        if (TextUtils.isEmpty(xml))
            return new ArrayList<>();

        XmlReaderClientesValorGasto xmlReaderCliente = new XmlReaderClientesValorGasto(xml);
        List<ValorGastoBusca> valoresGastos = xmlReaderCliente.getList();

        return valoresGastos.size() > 0 ? valoresGastos : new ArrayList<ValorGastoBusca>();
    }
}
