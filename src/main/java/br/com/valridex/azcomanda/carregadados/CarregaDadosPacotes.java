/*
 * Fetches packages from the reply parsed by XmlReaderPacote. The PacotesDados command returns
 * every parsed Pacote, and the PacoteDados command returns only the first one. Both send user and
 * password on the lines after the command.
 */
package br.com.valridex.azcomanda.carregadados;

import android.text.TextUtils;

import br.com.valridex.azcomanda.activities.BaseActivity;
import br.com.valridex.azcomanda.pojo.Pacote;
import br.com.valridex.azcomanda.xmlreader.XmlReaderPacote;
import br.com.valridex.azlib.services.CarregaDados;
import br.com.valridex.azlib.utils.CasaPadrao;

import java.util.ArrayList;
import java.util.List;

public class CarregaDadosPacotes extends CarregaDados {

    private List<Pacote> listaPacote;

    public CarregaDadosPacotes(BaseActivity activity) {
        super(activity);
    }

    /**
     * An empty reply or an empty parse yields a new ArrayList, so callers can iterate without a
     * null check.
     */
    public List<Pacote> getListaPacotesDados(String usuario, String senha) {

        String requestData = "PacotesDados\n" + usuario + "\n" + senha;
        StringBuffer xml = new StringBuffer();

        xml.append(getDadosLoading(CasaPadrao.getCasa(activity), requestData));

        if (TextUtils.isEmpty(xml))
            return new ArrayList<>();

        XmlReaderPacote xmlReaderPacote = new XmlReaderPacote(xml);
        List<Pacote> pacotes = xmlReaderPacote.getList();

        return pacotes.size() > 0 ? pacotes : new ArrayList<Pacote>();
    }

    public Pacote getPacoteDados(String usuario, String senha) {

        // The command here is PacoteDados, singular, and differs from the list request. Returns
        // null when the reply is empty or no package is parsed.
        String requestData = "PacoteDados\n" + usuario + "\n" + senha;
        StringBuffer xml = new StringBuffer();

        xml.append(getDadosLoading(CasaPadrao.getCasa(activity), requestData));

        if (TextUtils.isEmpty(xml))
            return null;

        XmlReaderPacote xmlReaderPacote = new XmlReaderPacote(xml);
        List<Pacote> pacotes = xmlReaderPacote.getList();

        if (pacotes.size() > 0)
            return pacotes.get(0);

        return null;
    }

}
